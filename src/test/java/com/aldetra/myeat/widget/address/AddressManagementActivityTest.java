package com.aldetra.myeat.widget.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
public class AddressManagementActivityTest {

    private AddressManagementActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Shopper.signIn("shop_addresses", "secret");
    }

    private void add(String consignee, String district) {
        Shopper.post(Config.getAddAddressUrl(Shopper.session()), "consignee", consignee, "province", "广东",
                "city", "深圳", "district", district, "address", "科技园1号", "tel", "13811112222");
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(AddressManagementActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.address_list);
        Waits.until(() -> list.getAdapter() != null);
    }

    /** The list position of the consignee's row, or -1. */
    private int row(String consignee) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.address_list_items_name);
            if (consignee.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void choosingAnAddressForAnOrderReturnsIt() {
        add("钱八", "南山区");
        open(new Intent().putExtra("index", true));
        list.performItemClick(null, row("钱八"), 0);
        Waits.until(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("钱八", result.getStringExtra("consignee"));
        assertEquals("广东深圳南山区科技园1号", result.getStringExtra("address"));
        assertEquals("13811112222", result.getStringExtra("tel"));
    }

    @Test
    public void managingOpensTheEditorAndDeletesAfterConfirming() {
        add("周九", "");
        open(new Intent());
        int row = row("周九");
        list.performItemClick(null, row, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOrEditAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(R.string.address_change, edit.getIntExtra("title", 0));
        assertEquals("广东-深圳--科技园1号-13811112222", edit.getStringExtra("address"));

        activity.findViewById(R.id.address_new_add).performClick();
        assertEquals(R.string.address_new_add, shadowOf(activity).getNextStartedActivity().getIntExtra("title", 0));

        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        Waits.until(() -> row("周九") < 0 && ShadowToast.getLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
