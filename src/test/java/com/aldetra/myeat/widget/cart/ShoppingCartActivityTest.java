/*
 * Robolectric tests of the shopping cart screen, run against the local backend that setUp starts.
 * The open helper signs a shopper in, adds two goods through the add-to-cart URL, and builds the
 * activity. It then reads the cart list, the total and the top-bar editor toggle from that
 * activity. Each test drives taps through those views and checks the total text, row quantities,
 * toasts and the next started activity.
 */
package com.aldetra.myeat.widget.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.order.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * Set by open, so every test must call open before touching these fields.
     */
    private ShoppingCartActivity activity;
    private ListView list;
    /**
     * The editor is the top-bar right text view, which the tests click to enter and leave edit
     * mode.
     */
    private TextView total, editor;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * The user name picks which backend account is filled, so the two tests work on separate
     * carts: two units of goods 1 and one unit of goods 3.
     */
    private void open(String user) {
        Shopper.signIn(user, "secret");
        Shopper.post(Config.getAddToCartUrl(Shopper.session()), "goods_id", "1", "number", "2", "quick", "1", "spec", "11");
        Shopper.post(Config.getAddToCartUrl(Shopper.session()), "goods_id", "3", "number", "1", "quick", "1", "spec", "31");
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class);
        // Inside Waits.whileRepliesWait, setup runs and the editor must still be GONE, so it stays
        // hidden until the cart reply is handled.
        Waits.whileRepliesWait(() -> assertEquals(View.GONE,
                cart.setup().get().findViewById(R.id.top_bar_right_txt).getVisibility()));
        activity = cart.get();
        list = (ListView) activity.findViewById(R.id.shopping_cart_list);
        total = (TextView) activity.findViewById(R.id.shopping_cart_total);
        editor = (TextView) activity.findViewById(R.id.top_bar_right_txt);
        // Later steps compare against this total, so the cart must first have loaded both lines.
        Waits.until(() -> ":56.50".equals(total.getText().toString()));
    }

    /**
     * With a null convertView the adapter builds a fresh row from its current data, so row(0) read
     * after a change shows the updated quantity.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void editedQuantitiesAreSavedAndTheSettlementOpensTheOrder() {
        open("shop_cart");
        editor.performClick();
        // Entering edit mode switches the toggle's text to the "complete" string.
        assertEquals(activity.getString(R.string.complete), editor.getText().toString());
        // Row 0 is the two-unit line; plus raises it to three.
        row(0).findViewById(R.id.shopping_cart_list_items_plus).performClick();
        editor.performClick();
        // Leaving edit mode saves the change, and one extra unit moves the total from 56.50 to
        // 81.50, so that line's unit price is 25.00.
        Waits.until(() -> ":81.50".equals(total.getText().toString()));
        assertEquals("3", ((TextView) row(0).findViewById(R.id.shopping_cart_list_items_num_tv)).getText().toString());

        activity.findViewById(R.id.shopping_cart_settlement).performClick();
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConfirmOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        // The order screen is started for a result with request code 2.
        assertEquals(2, order.requestCode);
    }

    @Test
    public void afterADeleteTheEditorOpensAgain() {
        open("shop_cart_drop");
        editor.performClick();
        // Row 1 is the single-unit line; once it is deleted the total falls to 50.00, the two
        // units at 25.00, so the deleted line was 6.50.
        row(1).findViewById(R.id.shopping_cart_list_items_delete).performClick();
        Waits.until(() -> ":50.00".equals(total.getText().toString()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the toggle must enter edit mode again on a click.
        editor.performClick();
        assertEquals(activity.getString(R.string.complete), editor.getText().toString());
    }
}
