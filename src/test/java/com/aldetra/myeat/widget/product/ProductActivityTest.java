/*
 * Exercises the product page against the test backend with a signed-in shopper. It covers loading
 * a goods item, choosing a spec, adding to the cart through a failed request and then a successful
 * one, keeping the review list on pull-down, and an image pager whose data arrives late. Setup
 * opens goods 2 and waits for its title, so the first test starts on a loaded page. The review and
 * image tests build their own pages, and the images helper digs the pager out of its fragment.
 */
package com.aldetra.myeat.widget.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.product.fragment.EvaluationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    /**
     * Goods 2's page, opened by setUp and loaded before each test runs.
     */
    private ProductActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shopper.signIn("shop_product", "secret");
        // Waiting for the title ensures that the goods reply has been applied before any test
        // touches the page.
        activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("goods_id", "2"))
                .setup().get();
        TextView title = (TextView) activity.findViewById(R.id.product_image_title);
        Waits.until(() -> "商务午餐套餐".equals(title.getText().toString()));
    }

    @Test
    public void showsTheGoodsAndAddsTheChosenSpecToTheCart() {
        // Goods 2 comes back with two images, one pager page each.
        assertEquals(2, images(activity).getAdapter().getCount());
        activity.findViewById(R.id.product_info_add_to_cart).performClick();
        // Adding before a spec is chosen is refused at once with a toast, with no wait.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        ListView spe = (ListView) activity.findViewById(R.id.product_info_spe_list);
        // The spec list's first row is built through its adapter to reach its grid of values.
        // Clicking position 1 picks the second value, which sets the new price.
        GridView values = (GridView) spe.getAdapter().getView(0, null, spe).findViewById(R.id.spe_grid);
        values.performItemClick(null, 1, 0);
        assertEquals("76.00", ((TextView) activity.findViewById(R.id.product_info_new_price)).getText().toString());
        // Plus raises the quantity, which is why the cart later holds goods_number 2.
        activity.findViewById(R.id.product_info_plus).performClick();
        // The backend is told to fail the next add_to_cart request. The first add therefore shows
        // the network-error toast, and the second add succeeds and opens the settle dialog.
        System.setProperty(Backend.FAIL_NEXT, "Flow/add_to_cart");
        activity.findViewById(R.id.product_info_add_to_cart).performClick();
        Waits.until(() -> "亲，网络不给力，请查看网络".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.product_info_add_to_cart).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.whether_to_settlement),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The cart is read straight from the server with the shopper's session. The JSON fragment
        // checks the chosen price, the market price and the quantity of 2 together.
        String cart = Shopper.get(Config.getCartListUrl(Shopper.session())).toString();
        assertTrue(cart, cart.contains("\"goods_id\":\"2\",\"goods_name\":\"商务午餐套餐\",\"goods_thumb\":\"images/goods/2.jpg\","
                + "\"goods_price\":\"76.00\",\"market_price\":\"45.00\",\"goods_number\":\"2\""));

        // Buy now starts a screen with index 3. The start is awaited, not checked at once.
        activity.findViewById(R.id.product_info_buy_now).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("index", 0));
    }

    @Test
    public void theReviewsKeepTheirListWhenPulledDown() {
        // A separate page for goods 1. Its reviews live in the EvaluationFragment held by the
        // activity, and the last such fragment found is used.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("goods_id", "1"))
                .setup().get();
        EvaluationFragment reviews = null;
        for (Fragment fragment : product.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EvaluationFragment) {
                reviews = (EvaluationFragment) fragment;
            }
        }
        ListView list = (ListView) reviews.getView().findViewById(R.id.product_evaluation_list);
        // Goods 1 has one review.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ListAdapter shown = list.getAdapter();
        // After a pull-down refresh the list must keep the same adapter, not get a new one.
        Waits.refresh(reviews, list);
        assertSame(shown, list.getAdapter());
    }

    /** The images pager, inside its fragment. */
    private static ViewPager images(ProductActivity activity) {
        View images = activity.findViewById(R.id.product_images_fragment);
        // Descends through first children until it meets a ViewPager. The layout must nest the
        // pager along first children, or the cast to ViewGroup fails.
        while (!(images instanceof ViewPager)) {
            images = ((ViewGroup) images).getChildAt(0);
        }
        return (ViewPager) images;
    }

    @Test
    public void theImagesTurnEvenWhenTheyArriveAfterThePageStartsAndThePageSurvivesRecreation() {
        Intent intent = new Intent().putExtra("goods_id", "2");
        ActivityController<ProductActivity> page = Robolectric.buildActivity(ProductActivity.class, intent);
        // The page starts before its goods reply is served, so the pager gets its adapter only
        // after the page is running.
        Waits.startBeforeItsData(page);
        ViewPager pager = images(page.get());
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The current item reaching 1 shows that the pager turned by itself after the late images
        // arrived.
        Waits.until(() -> pager.getCurrentItem() == 1);

        // Recreating the activity must load the goods again, proven by the title shown on the new
        // instance.
        TextView title = (TextView) page.recreate().get().findViewById(R.id.product_image_title);
        Waits.until(() -> "商务午餐套餐".equals(title.getText().toString()));
    }
}
