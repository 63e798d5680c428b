package com.aldetra.myeat.widget.cook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.CookListEntity;
import com.aldetra.myeat.frame.entity.MenuEntity;
import com.aldetra.myeat.widget.SocialTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cooks chain: levels, the cooks of a level, a cook's set menus, a set menu. */
@RunWith(RobolectricTestRunner.class)
public class CookActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps row i of the list and returns what the screen started. */
    private static Intent tap(Activity activity, int listId, int count, int i) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(SocialTests.row(list, count, i), i, i);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLevelOpensItsCooks() {
        CookActivity levels = Robolectric.buildActivity(CookActivity.class,
                new Intent().putExtra("tag", true)).setup().get();
        assertEquals("一级厨师", text(SocialTests.row((ListView) levels.findViewById(R.id.cook_level_list), 3, 0),
                R.id.cookers_items_title));
        Intent cooks = tap(levels, R.id.cook_level_list, 3, 0);
        assertEquals(CookListActivity.class.getName(), cooks.getComponent().getClassName());
        assertEquals("1", cooks.getStringExtra("cat_id"));
        assertEquals("一级厨师", cooks.getStringExtra("title"));
    }

    @Test
    public void aCookOpensTheirMenusAndAnEmptyLevelSaysSo() {
        CookListActivity cooks = Robolectric.buildActivity(CookListActivity.class,
                new Intent().putExtra("cat_id", "1").putExtra("title", "一级厨师")).setup().get();
        View row = SocialTests.row((ListView) cooks.findViewById(R.id.cook_list), 2, 0);
        assertEquals("张大厨", text(row, R.id.cook_list_items_name));
        assertEquals("一级厨师", text(row, R.id.cook_list_items_level));
        assertEquals("擅长菜系:川菜、湘菜", text(row, R.id.cook_list_items_cuisine));
        CookListEntity cook = (CookListEntity) tap(cooks, R.id.cook_list, 2, 0).getSerializableExtra("cat_sub");
        assertEquals("1", cook.getCook_id());

        ShadowToast.reset();
        Robolectric.buildActivity(CookListActivity.class,
                new Intent().putExtra("cat_id", "3").putExtra("title", "三级厨师")).setup();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCooksMenusOpenTheirDetail() {
        CookListEntity cook = new CookListEntity();
        cook.setCook_id("1");
        cook.setCook_name("张大厨");
        cook.setLevel_id("一级厨师");
        MenuActivity menus = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("cat_sub", cook)).setup().get();
        assertEquals("张大厨", text(menus.getWindow().getDecorView(), R.id.cook_list_items_name));
        View row = SocialTests.row((ListView) menus.findViewById(R.id.menu_list), 2, 0);
        assertEquals("幸福团圆宴", text(row, R.id.menu_list_items_title));
        assertEquals("适用于6-8人", text(row, R.id.menu_list_items_num));
        assertEquals("999元", text(row, R.id.menu_list_items_money));
        assertEquals("172人预定过", text(row, R.id.menu_list_items_schedule));
        MenuEntity menu = (MenuEntity) tap(menus, R.id.menu_list, 2, 0).getSerializableExtra("cat_sub");
        assertEquals("1", menu.getOrder_id());
    }

    @Test
    public void aMenuShowsItsDishesAndBookingCalls() {
        MenuEntity menu = new MenuEntity();
        menu.setOrder_id("1");
        menu.setCook_order("幸福团圆宴");
        menu.setNum("6-8");
        MenuInfoActivity info = Robolectric.buildActivity(MenuInfoActivity.class,
                new Intent().putExtra("cat_sub", menu)).setup().get();
        assertEquals("适用于6-8人", text(info.getWindow().getDecorView(), R.id.menu_info_num));
        WebView web = (WebView) info.findViewById(R.id.menuinfo_details_webView);
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("水煮鱼"));
        info.findViewById(R.id.menu_info_schedule).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
