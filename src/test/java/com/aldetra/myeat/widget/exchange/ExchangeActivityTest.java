/*
 * Robolectric tests of the points-for-coupon exchange screen against the local backend.
 * exchangeFirstCoupon opens the screen for a user id and checks the first row's amount, points
 * cost and deadline text. It then taps the exchange button and expects a given toast.
 * unusedCoupons counts a user's unused coupons by reading the coupons API page by page, so a test
 * can confirm a failed exchange added nothing.
 */
package com.aldetra.myeat.widget.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.SocialTests;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Presses "立即兑换" on the first coupon for the user the personal centre passes. */
    private void exchangeFirstCoupon(String userId, String toast) {
        // The user id comes only from the "user_id" extra, so passing null acts as signed out.
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        // Waits for a loaded row first; the row shows amount "5" and a cost of 50 points.
        View row = SocialTests.row((ListView) activity.findViewById(R.id.exchange_list), 4, 0);
        assertEquals("5", ((TextView) row.findViewById(R.id.exchange_list_money)).getText().toString());
        assertEquals("需50积分", ((TextView) row.findViewById(R.id.exchange_list_integral)).getText().toString());
        // Only the deadline prefix is checked, so the exact date is free to change.
        assertTrue(((TextView) row.findViewById(R.id.exchange_list_desc)).getText().toString().startsWith("截止时间:20"));
        // Clears earlier toasts so the wait below sees the reply to this tap.
        ShadowToast.reset();
        row.findViewById(R.id.exchange_list_can).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static int unusedCoupons(String userId) {
        String url = "http://api.example/dwmobile/index.php?m=Cookbook&a=my_coupons&emailed=0&page=";
        int count = 0;
        // n starts at -1 so the first page is always fetched, and the loop ends on the first empty
        // page; pages of 3, 2 and 0 coupons give three requests and a count of 5.
        for (int page = 1, n = -1; n != 0; page++) {
            // Each page reply must be a JSON array, or getAsJsonArray throws.
            n = JsonParser.parseString(HttpUtil.getHttp(url + page + "&user_id=" + userId))
                    .getAsJsonArray().size();
            count += n;
        }
        return count;
    }

    @Test
    public void withoutEnoughPointsNothingIsBought() {
        String userId = Shopper.signIn("穷厨师", "secret");
        exchangeFirstCoupon(userId, "积分不足");
        // A failed exchange must leave the user with no unused coupons.
        assertEquals(0, unusedCoupons(userId));
        // A null user id gets the login prompt toast instead of a points check.
        exchangeFirstCoupon(null, "请先登录");
    }

    @Test
    public void theCouponsStayInStepWithTheListWhilePulledDown() {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("user_id", Shopper.signIn("换券的人", "secret"))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.exchange_list);
        SocialTests.row(list, 1, 0);
        Waits.refresh(activity, list);
    }
}
