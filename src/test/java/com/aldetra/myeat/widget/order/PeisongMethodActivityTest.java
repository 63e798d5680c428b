/*
 * Checks the screen for choosing between delivery and pickup. choose taps a row, checks which
 * screen it started for a result and with which request code, then answers it with result code 1.
 * For delivery, submitting with no address shows a toast; once an address is chosen, the receiver
 * is shown and submit returns code 1 with method 0, the name and the address. For pickup, the
 * radio shows area_1 and hides area_2, a submit with no store shows a toast, and after a store is
 * chosen submit returns method 1, the name and the store_id.
 */
package com.aldetra.myeat.widget.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.address.AddressManagementActivity;
import com.aldetra.myeat.widget.recipe.LocationStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeisongMethodActivityTest {

    /**
     * setUp builds this field again before every test, so each test starts from a fresh screen.
     */
    private PeisongMethodActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PeisongMethodActivity.class, new Intent().putExtra("index", true))
                .setup().get();
    }

    /** Taps the row, checks the screen it opens and answers it with the extras. */
    private void choose(int row, Class<?> screen, int requestCode, Intent answer) {
        activity.findViewById(row).performClick();
        // Taking the recorded start also checks that the row used startActivityForResult and not a
        // plain start.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(requestCode, chooser.requestCode);
        // The answer reuses the recorded intent and request code, so it reaches the screen's
        // handler for that chooser.
        shadowOf(activity).receiveResult(chooser.intent, 1, answer);
    }

    @Test
    public void deliveryReturnsTheChosenAddress() {
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择送货地址", ShadowToast.getTextOfLatestToast());
        // The address screen is opened with request code 1, while the store screen below uses 0.
        choose(R.id.btn_to_addrmanager, AddressManagementActivity.class, 1, new Intent().putExtra("consignee", "钱八")
                .putExtra("address", "广东深圳南山区科技园1号").putExtra("tel", "13811112222"));
        // The chosen consignee appears with a receiver label before anything is submitted.
        assertEquals("收货人:钱八", ((TextView) activity.findViewById(R.id.receive_name)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, shadowOf(activity).getResultCode());
        // The default of -1 fails the check if no method is sent; 0 marks delivery.
        assertEquals(0, result.getIntExtra("method", -1));
        assertEquals("钱八", result.getStringExtra("name"));
        assertEquals("广东深圳南山区科技园1号", result.getStringExtra("address"));
    }

    @Test
    public void pickupReturnsTheChosenStore() {
        activity.findViewById(R.id.rad_method_ziti).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.area_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.area_2).getVisibility());
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择自提店铺", ShadowToast.getTextOfLatestToast());
        choose(R.id.btn_to_locationshop, LocationStoreActivity.class, 0, new Intent().putExtra("store_name", "西湖店")
                .putExtra("store_id", "2").putExtra("store_address", "杭州西湖区1号").putExtra("store_phone", "0571-1"));
        activity.findViewById(R.id.btn_submit).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("method", -1));
        assertEquals("西湖店", result.getStringExtra("name"));
        assertEquals("2", result.getStringExtra("store_id"));
    }
}
