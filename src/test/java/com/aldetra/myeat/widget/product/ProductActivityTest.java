package com.aldetra.myeat.widget.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    private ProductActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shopper.signIn("shop_product", "secret");
        activity = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("goods_id", "2"))
                .setup().get();
        TextView title = (TextView) activity.findViewById(R.id.product_image_title);
        Waits.until(() -> "商务午餐套餐".equals(title.getText().toString()));
    }

    @Test
    public void showsTheGoodsAndAddsTheChosenSpecToTheCart() {
        View images = activity.findViewById(R.id.product_images_fragment);
        while (!(images instanceof ViewPager)) {
            images = ((ViewGroup) images).getChildAt(0);
        }
        assertEquals(2, ((ViewPager) images).getAdapter().getCount());
        activity.findViewById(R.id.product_info_add_to_cart).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        ListView spe = (ListView) activity.findViewById(R.id.product_info_spe_list);
        GridView values = (GridView) spe.getAdapter().getView(0, null, spe).findViewById(R.id.spe_grid);
        values.performItemClick(null, 1, 0);
        assertEquals("76.00", ((TextView) activity.findViewById(R.id.product_info_new_price)).getText().toString());
        activity.findViewById(R.id.product_info_plus).performClick();
        activity.findViewById(R.id.product_info_add_to_cart).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.whether_to_settlement),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        String cart = Shopper.get(Config.getCartListUrl(Shopper.session())).toString();
        assertTrue(cart, cart.contains("\"goods_id\":\"2\",\"goods_name\":\"商务午餐套餐\",\"goods_thumb\":\"images/goods/2.jpg\","
                + "\"goods_price\":\"76.00\",\"market_price\":\"45.00\",\"goods_number\":\"2\""));
    }
}
