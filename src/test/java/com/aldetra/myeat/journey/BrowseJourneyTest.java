/*
 * Browses from the main screen's tabs with the backend started before each test, and checks Home's
 * rows and buttons, search, city choice, a location fix, the category tab and More's rows. tab
 * builds the main activity the first time it is called, so a test can set location properties
 * before main starts. follow here unwraps the next screen's controller to the activity itself.
 * Earlier screens are left running, with no lifecycle steps between screens. The location
 * properties are cleared after each test so that one test's fix does not carry into the next.
 */
package com.aldetra.myeat.journey;

import static com.aldetra.myeat.journey.StartJourneyTest.list;
import static com.aldetra.myeat.journey.StartJourneyTest.started;
import static com.aldetra.myeat.journey.StartJourneyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.category.CateListNoAdvActivity;
import com.aldetra.myeat.widget.home.QRscanActivity;
import com.aldetra.myeat.widget.location.LocationActivity;
import com.aldetra.myeat.widget.location.LocationInfo;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.order.OrderListActivity;
import com.aldetra.myeat.widget.partners.PartnersActivity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.aldetra.myeat.widget.search.SearchActivity;
import com.aldetra.myeat.widget.search.SearchListActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing from the start: Home's rows, buttons, search, city and location, the category tab, More's rows. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJourneyTest {

    /**
     * Null until tab first builds it; JUnit makes a new instance for each test, so each test gets
     * its own main screen.
     */
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void noFix() {
        System.clearProperty("location.city");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** The app starts at the first tab it is asked for. */
    private Activity tab(int index) {
        // Built here, not in the @Before method, so properties set at the start of a test are in
        // place when main starts.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return StartJourneyTest.tab(main, index);
    }

    private static <T extends Activity> T follow(Class<T> screen) {
        return StartJourneyTest.follow(screen).get();
    }

    /** Taps a goods list's row; the product page shows the goods' name. */
    private static void opensProduct(ListView goods, int row) {
        // The title is read before the tap, so the product page is compared with the very row that
        // was tapped.
        String name = text(goods, row, R.id.category_list_items_title);
        // No view is passed; the position and the id are both the row index.
        goods.performItemClick(null, row, row);
        TextView title = (TextView) follow(ProductActivity.class).findViewById(R.id.product_image_title);
        // The product page fills its title later, so the check waits for it.
        Waits.until(() -> name.equals(title.getText().toString()));
    }

    private Activity searchFromHome(String words) {
        tab(0).findViewById(R.id.home_top_search).performClick();
        SearchActivity search = follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_et)).setText(words);
        // Returns the search screen, not the results screen, so a caller can read its history list
        // afterwards.
        search.findViewById(R.id.search_btn).performClick();
        return search;
    }

    @Test
    public void aHomeRowsSubCategoryListsItsGoodsAndOpensOne() {
        ListView rows = list(tab(0), R.id.home_list);
        // Builds row 1 straight from the adapter and taps its cub_cate_3 cell, so the list does
        // not need to scroll.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.cub_cate_3).performClick();
        ListView goods = list(follow(CateListActivity.class), R.id.cate_list);
        assertEquals("红富士苹果", text(goods, 0, R.id.category_list_items_title));
        opensProduct(goods, 0);
    }

    @Test
    public void theCategoryTabLeadsToASubCategorysGoods() {
        Activity category = tab(1);
        // Picks the third entry of the left list; the right list then shows that entry's
        // sub-categories, starting with "猪肉".
        list(category, R.id.left_cate_list).performItemClick(null, 2, 2);
        ListView subs = list(category, R.id.cub_cate_list);
        assertEquals("猪肉", text(subs, 0, R.id.category_grid_items_tv));
        // Taps the fourth sub-category, which opens CateListNoAdvActivity rather than
        // CateListActivity.
        subs.getAdapter().getView(3, null, subs).performClick();
        ListView goods = list(follow(CateListNoAdvActivity.class), R.id.cate_list);
        assertEquals("土鸡蛋", text(goods, 0, R.id.category_list_items_title));
    }

    @Test
    public void aSearchFromHomeFindsAProduct() {
        searchFromHome("苹果");
        opensProduct(list(follow(SearchListActivity.class), R.id.search_list), 0);
    }

    @Test
    public void theCityPickedShowsOnHome() {
        Activity home = tab(0);
        home.findViewById(R.id.home_top_address).performClick();
        LocationActivity location = follow(LocationActivity.class);
        ListView cities = (ListView) location.findViewById(R.id.location_listview);
        // Finds the city by name rather than by position; every matching entry is clicked.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("南京市".equals(((LocationInfo) cities.getItemAtPosition(i)).getCity())) {
                cities.performItemClick(null, i, i);
            }
        }
        location.findViewById(R.id.location_city_btn).performClick();
        // Confirming finishes the location screen, and the screen's result is then passed on by
        // hand below.
        assertTrue(location.isFinishing());
        // the main screen hands a tab's result on to the tab that asked
        shadowOf(home).receiveResult(location.getIntent(), shadowOf(location).getResultCode(),
                shadowOf(location).getResultIntent());
        // Home shows the chosen city once it has received the result.
        assertEquals("南京市", text(home, R.id.home_top_address_tv));
    }

    @Test
    public void aLocationFixShowsItsCityOnHome() {
        // The fix is set before the first call to tab, so the main screen starts with it.
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        Activity home = tab(0);
        // The city from the fix reaches the address label later, so the test waits for it.
        Waits.until(() -> "杭州市".equals(text(home, R.id.home_top_address_tv)));
    }

    @Test
    public void theQrScanOpensFromHome() {
        tab(0).findViewById(R.id.home_top_qr_code).performClick();
        // The scanner screen counts as opened once its preview view exists.
        assertNotNull(follow(QRscanActivity.class).findViewById(R.id.preview_view));
    }

    @Test
    public void homesButtonsOpenTheirLists() {
        Activity home = tab(0);
        home.findViewById(R.id.btn_new_goods).performClick();
        // The new-goods button opens a goods list whose first row is "营养早餐套餐".
        assertEquals("营养早餐套餐", text(list(follow(CateListActivity.class), R.id.cate_list), 0, R.id.category_list_items_title));
        home.findViewById(R.id.btn_zaowan).performClick();
        // Only checks that a goods list starts; its rows are not compared.
        follow(CateListActivity.class);
        home.findViewById(R.id.btn_my_order).performClick();
        follow(OrderListActivity.class);
    }

    private void moreRow(int row) {
        // Index 5 is More; its rows are tapped by position.
        list(tab(5), R.id.more_list).performItemClick(null, row, row);
    }

    @Test
    public void moreListsThePartners() {
        ListView rows = list(tab(5), R.id.more_list);
        AtomicReference<Intent> opened = new AtomicReference<Intent>();
        // the partners come with More's first load: a tap before they arrived opens an empty list
        Waits.until(() -> {
            // The tap is repeated on each try, and started() gives the intent that this tap
            // produced.
            rows.performItemClick(null, 3, 3);
            opened.set(started());
            return opened.get().getSerializableExtra("partners") != null;
        });
        // The partners screen is built from the intent that carried the list, so its three rows
        // come from that extra.
        PartnersActivity partners = Robolectric.buildActivity(PartnersActivity.class, opened.get()).setup().get();
        ListView list = list(partners, R.id.partners_list);
        assertEquals(3, list.getCount());
        assertEquals("绿色农场", text(list, 0, R.id.partenrs_list_items_name));
    }

    @Test
    public void moreSharesTheApp() {
        moreRow(2);
        // Row 2 opens a share popup, which is read back as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_wechat).performClick();
        // Tapping a share target must dismiss the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void clearingTheCacheForgetsTheSearches() {
        Activity search = searchFromHome("苹果");
        follow(SearchListActivity.class);
        // One search leaves one entry in the search screen's history list.
        assertEquals(1, ((ListView) search.findViewById(R.id.search_listview)).getCount());
        moreRow(1);
        // Row 1 asks for confirmation in a dialog, and its sure button clears the cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        tab(0).findViewById(R.id.home_top_search).performClick();
        // A newly opened search screen must show no history.
        assertEquals(0, ((ListView) follow(SearchActivity.class).findViewById(R.id.search_listview)).getCount());
    }
}
