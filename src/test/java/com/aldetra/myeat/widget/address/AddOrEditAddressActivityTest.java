/*
 * Robolectric tests of the add-or-edit address screen against a started backend with a signed-in
 * shopper. open() aims an intent at the screen and builds it, pick() chooses a region from the
 * row's dialog, and type() fills the text fields. Saving is judged either from the toast shown or
 * from the backend's address list, which find() searches. find() requires exactly one match per
 * consignee, so an edit that added a second address instead of replacing the first would fail.
 */
package com.aldetra.myeat.widget.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddOrEditAddressActivityTest {

    /**
     * Each open() replaces this field, so after a second open the helpers act on the new screen.
     */
    private AddOrEditAddressActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Signs in so the address URLs can carry a session. One test signs in as a different user
        // of its own.
        Shopper.signIn("shop_address", "secret");
    }

    private void open(Intent intent) {
        // Fills in the component, so callers only need to supply the extras.
        intent.setClass(RuntimeEnvironment.getApplication(), AddOrEditAddressActivity.class);
        activity = Robolectric.buildActivity(AddOrEditAddressActivity.class, intent).setup().get();
    }

    /** Taps a region row and picks the named item from its dialog. */
    private void pick(int row, String name) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the item by its label. A name missing from the dialog gives -1, and the assertion
        // then fails with that name as its message.
        int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(name);
        assertTrue(name, index >= 0);
        shadowOf(dialog).clickOnItem(index);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JsonArray addresses() {
        // Reads the signed-in user's current address list from the backend as a JSON array.
        return Shopper.get(Config.getAddressListUrl(Shopper.session())).getAsJsonArray();
    }

    /** The user's only address for this consignee. */
    private JsonObject find(String consignee) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement address : addresses()) {
            if (address.getAsJsonObject().get("consignee").getAsString().equals(consignee)) {
                found.add(address.getAsJsonObject());
            }
        }
        // Zero or duplicate matches both fail here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void aCityWithDistrictsNeedsOneAndACityWithoutNeedsNone() {
        open(new Intent().putExtra("title", R.string.address_new_add));
        type(R.id.add_address_consignee, "赵六");
        type(R.id.add_address_detailed, "东城大道2号");
        type(R.id.add_address_phone, "13933334444");
        pick(R.id.add_address_province, "广东");
        pick(R.id.add_address_city, "广州");
        activity.findViewById(R.id.add_address_save).performClick();
        // Per the test name, the first city chosen has districts, so saving without one shows the
        // address_area toast and the screen stays open.
        assertEquals(activity.getString(R.string.address_area), ShadowToast.getTextOfLatestToast());
        // Switching to a city without districts lets the save go through, and the stored district
        // comes back as an empty string.
        pick(R.id.add_address_city, "东莞");
        activity.findViewById(R.id.add_address_save).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("", find("赵六").get("district_mobile").getAsString());
    }

    @Test
    public void editingReplacesTheAddressAndFailsWhenTheOldOneIsGone() {
        // Seeds an address directly through the backend, so the edit screen has one to change.
        Shopper.post(Config.getAddAddressUrl(Shopper.session()),
                "consignee", "孙七", "province", "北京", "city", "北京", "district", "海淀区", "address", "中关村3号",
                "tel", "13955556666");
        String id = find("孙七").get("address_id").getAsString();
        Intent edit = new Intent().putExtra("title", R.string.address_change).putExtra("consignee", "孙七")
                .putExtra("address_id", id).putExtra("address", "北京-北京-海淀区-中关村3号-13955556666");
        open(edit);
        assertEquals("中关村3号", ((EditText) activity.findViewById(R.id.add_address_detailed)).getText().toString());
        pick(R.id.add_address_province, "浙江");
        pick(R.id.add_address_city, "杭州");
        pick(R.id.add_address_area, "西湖区");
        activity.findViewById(R.id.add_address_save).performClick();
        Waits.until(activity::isFinishing);
        // The single address now holds the new province, so the edit replaced the old one rather
        // than adding another.
        assertEquals("浙江", find("孙七").get("province_mobile").getAsString());

        // Deletes the address under its current id, read again from the list.
        Shopper.get(Config.getAddressDelUrl(Shopper.session(), find("孙七").get("address_id").getAsString()));
        // Reopens with the same intent, whose address_id now names a deleted address, so this save
        // must end in the failure toast.
        open(edit);
        pick(R.id.add_address_province, "浙江");
        pick(R.id.add_address_city, "宁波");
        pick(R.id.add_address_area, "鄞州区");
        activity.findViewById(R.id.add_address_save).performClick();
        Waits.until(() -> "修改失败!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherProvinceOrCityNeedsItsOwnCityAndArea() {
        open(new Intent().putExtra("title", R.string.address_new_add));
        type(R.id.add_address_consignee, "钱九");
        type(R.id.add_address_detailed, "文三路5号");
        type(R.id.add_address_phone, "13977778888");
        pick(R.id.add_address_province, "浙江");
        pick(R.id.add_address_city, "杭州");
        pick(R.id.add_address_area, "西湖区");
        // Changing the city after an area was picked leaves the area unset, so saving asks for an
        // area again.
        pick(R.id.add_address_city, "宁波");
        activity.findViewById(R.id.add_address_save).performClick();
        assertEquals(activity.getString(R.string.address_area), ShadowToast.getTextOfLatestToast());
        // Changing the province in turn leaves the city unset, and the toast now asks for a city.
        pick(R.id.add_address_province, "广东");
        activity.findViewById(R.id.add_address_save).performClick();
        assertEquals(activity.getString(R.string.address_city), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowTappedWhileTheListReloadsOpensThatAddress() {
        // Uses a user of its own so the list holds exactly one address.
        Shopper.signIn("地址重载的人", "secret");
        Shopper.post(Config.getAddAddressUrl(Shopper.session()),
                "consignee", "周八", "province", "北京", "city", "北京", "district", "海淀区", "address", "中关村8号",
                "tel", "13955558888");
        ActivityController<AddressManagementActivity> screen = Robolectric.buildActivity(AddressManagementActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.address_list);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Stops the screen so that restarting it reloads the list. Running the restart and the tap
        // inside Waits.whileRepliesWait makes the tap land, as the test name says, while that
        // reload is still pending.
        screen.pause().stop();
        Waits.whileRepliesWait(() -> {
            screen.restart().start().resume();
            list.performItemClick(null, 0, 0);
        });
        // The tapped row must still open the address of its consignee.
        assertEquals("周八", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("consignee"));
    }
}
