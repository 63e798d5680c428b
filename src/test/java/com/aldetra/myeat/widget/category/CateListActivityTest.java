/*
 * Robolectric tests of the category goods lists, backed by the local backend started before each
 * test. The names helper reads each row title by building fresh adapter views, and most assertions
 * compare those names. One test follows a category list through price sorting both ways, a footer
 * load with no more pages, and an item tap that opens the product screen. Another opens the
 * promotion variant with one serialized advert and follows its tap to the web screen. The last
 * checks the advert-free subclass and that a pull-down keeps the same adapter.
 */
package com.aldetra.myeat.widget.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.widget.image.CommonWebActivity;
import com.aldetra.myeat.widget.product.ProductActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CateListActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // A missing adapter yields an empty list rather than a failure, so Waits.until can poll
        // before the first reply arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.category_list_items_title))
                    .getText().toString());
        }
        return names;
    }

    @Test
    public void listsACategorysGoodsSortsThemAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateListActivity.class)
                .putExtra("cat_id", "1").putExtra("index", true);
        CateListActivity activity = Robolectric.buildActivity(CateListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cate_list);
        Waits.until(() -> names(list).size() == 2);
        assertEquals("[营养早餐套餐, 商务午餐套餐]", names(list).toString());

        // The first price-sort tap and a layout pass run while replies are held back, so the
        // reordered list comes from the sort reply handled afterwards.
        Waits.whileRepliesWait(() -> {
            activity.findViewById(R.id.cate_order_price).performClick();
            Waits.layout(list);
        });
        // The first tap puts the lunch set before the breakfast set, and a second tap restores the
        // original order.
        Waits.until(() -> names(list).size() == 2);
        assertEquals("[商务午餐套餐, 营养早餐套餐]", names(list).toString());
        activity.findViewById(R.id.cate_order_price).performClick();
        Waits.until(() -> names(list).size() == 2);
        assertEquals("[营养早餐套餐, 商务午餐套餐]", names(list).toString());

        // Calls the footer-refresh listener directly instead of dragging the pull view.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.cate_list_pull_refresh_view));
        // Advances the main looper clock by a second so delayed posts from the footer load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The "no more" toast must leave the row count at two.
        assertEquals(2, names(list).size());

        shadowOf(list).performItemClick(1);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // Tapping position 1, the second row, opens goods_id "2".
        assertEquals("2", product.getStringExtra("goods_id"));
    }

    @Test
    public void showsThePromotionsAdvertAndNewGoods() {
        // The advert is built from JSON like a server reply, so ad_code holds a relative image
        // path.
        AdvEntity adv = (AdvEntity) GsonUtils.fromJson(
                "{\"ad_code\":\"images/adv/special_1.jpg\",\"ad_name\":\"新品特供\"}", AdvEntity.class);
        ArrayList<AdvEntity> advs = new ArrayList<AdvEntity>();
        advs.add(adv);
        Bundle bundle = new Bundle();
        // Put in a Bundle as a Serializable list under "adv", the key the activity reads.
        bundle.putSerializable("adv", advs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateListActivity.class)
                .putExtra("cat_id", "4").putExtra("cat_name", "套餐").putExtras(bundle).putExtra("index", false);
        CateListActivity activity = Robolectric.buildActivity(CateListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cate_list);
        Waits.until(() -> names(list).size() == 6);
        assertEquals("手工饼干", names(list).get(0));
        assertEquals("套餐", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_adv_viewpager);
        // One advert in the extra gives one page.
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/images/adv/special_1.jpg", web.getStringExtra("goods_id"));
        assertEquals("新品特供", web.getStringExtra("goods_name"));
    }

    @Test
    public void aSubCategoryListsItsGoodsWithoutAdverts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateListNoAdvActivity.class)
                .putExtra("cat_id", "23").putExtra("cat_name", "时令水果");
        CateListNoAdvActivity activity = Robolectric.buildActivity(CateListNoAdvActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cate_list);
        Waits.until(() -> names(list).size() == 1);
        assertEquals("红富士苹果", names(list).get(0));
        assertEquals("时令水果", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());
        // Kept so that after a pull-down the test can check the adapter instance was reused rather
        // than replaced.
        ListAdapter shown = list.getAdapter();
        Waits.refresh(activity, list);
        assertSame(shown, list.getAdapter());
    }
}
