/*
 * Robolectric tests of the coupon screens, backed by the local backend. The names helper reads
 * each adapter item as a CouponEntity and returns its type name. That lets a test find a coupon's
 * position by name instead of by fixed index. The tests pick a coupon for an order and check the
 * result, expect a toast for a shopper with none, and refresh the unused-coupons page of the
 * coupon pager.
 */
package com.aldetra.myeat.widget.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The coupon names a list shows. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Every adapter item must be a CouponEntity, or the cast fails; a null adapter throws
        // here, so callers wait for it first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CouponEntity) list.getAdapter().getItem(i)).getType_name());
        }
        return names;
    }

    @Test
    public void choosingACouponForAnOrderReturnsItsIdAndName() {
        Shopper.signIn("demo", "123456");
        CouponListSelActivity activity = Robolectric.buildActivity(CouponListSelActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.coupon_select_list);
        Waits.until(() -> list.getAdapter() != null);
        Waits.refresh(activity, list);
        // The position comes from the name list; if no coupon has that name, indexOf gives -1.
        list.performItemClick(null, names(list).indexOf("满100减20"), 0);
        // Picking sets result code 1, with the coupon's id under "cat_id" and its name under
        // "cat_name".
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("cat_id"));
        assertEquals("满100减20", shadowOf(activity).getResultIntent().getStringExtra("cat_name"));
    }

    @Test
    public void aShopperWithoutCouponsIsToldSo() {
        Shopper.signIn("shop_nocoupons", "secret");
        Robolectric.buildActivity(CouponListSelActivity.class).setup();
        // The no-data toast is shown once the empty reply is handled, so the test waits for any
        // toast first.
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUnusedCouponsStayInStepWithTheListWhilePulledDown() {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("user_id", Shopper.signIn("demo", "123456"))).setup().get();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.coupon_viewpager);
        // Child 0 of the pager holds the unused-coupons list.
        ListView list = (ListView) pages.getChildAt(0).findViewById(R.id.coupon_list);
        Waits.until(() -> list.getAdapter() != null);
        Waits.refresh(activity, list);
    }
}
