/*
 * Walks a signed-in user, or nobody, through the account and social screens under Robolectric,
 * always starting from MainActivity. follow reads the started intent from the application shadow,
 * so it catches starts made from any screen. It sends main to the background only once, tracked in
 * away. back closes a screen with a BACK key unless the screen already finished, and can bring
 * main back and clear away. handBack first delivers a finished screen's result to its caller, and
 * the small helpers wait on lists and toasts before acting.
 */
package com.aldetra.myeat.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.balance.BalanceActivity;
import com.aldetra.myeat.widget.cook.CookActivity;
import com.aldetra.myeat.widget.cook.CookListActivity;
import com.aldetra.myeat.widget.cook.MenuActivity;
import com.aldetra.myeat.widget.cook.MenuInfoActivity;
import com.aldetra.myeat.widget.coupon.CouponActivity;
import com.aldetra.myeat.widget.exchange.ExchangeActivity;
import com.aldetra.myeat.widget.information.AlbumActivity;
import com.aldetra.myeat.widget.information.ChangeInfoActivity;
import com.aldetra.myeat.widget.information.ImageBitmap;
import com.aldetra.myeat.widget.information.PhotoScreensTest;
import com.aldetra.myeat.widget.information.UpLoadService;
import com.aldetra.myeat.widget.integral.IntegralActivity;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.master.FansListActivity;
import com.aldetra.myeat.widget.master.MasterActivity;
import com.aldetra.myeat.widget.master.MasterListActivity;
import com.aldetra.myeat.widget.password.ChangePasswordActivity;
import com.aldetra.myeat.widget.recharge.RechargeMoneyActivity;
import com.aldetra.myeat.widget.recharge.RechargeWayActivity;
import com.aldetra.myeat.widget.recipe.MyRecipeListActivity;
import com.aldetra.myeat.widget.recipe.RecipeActivity;
import com.aldetra.myeat.widget.recipe.RecipeNameEditAcitiviy;
import com.aldetra.myeat.widget.recipe.UpLoadActivity;
import com.aldetra.myeat.widget.record.DraftRecordActivity;
import com.alipay.sdk.app.PayTask;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The social screens from the start, signed in: the personal centre (profile, points, coupons,
 * balance and top-up), the food masters, the history and drafts, and the cooks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJourneyTest {

    /**
     * The start of the follow request; the test appends a session and a master id and fetches it
     * through Shopper.
     */
    private static final String FOLLOW =
            "http://www.shop.example/dwmobile/index.php?m=Cookbook&a=add_attention&session_id=";

    private ActivityController<MainActivity> main;
    /**
     * True while main is paused and stopped, so follow stops it once however many screens are
     * stacked; back with toMain sets it false again.
     */
    private boolean away;

    /** The device's photo album: one photo, the file {@link #path}. */
    public static class Album extends PhotoScreensTest.Photos {
        /**
         * Set by the test before the provider is built. query returns this path whatever it is
         * asked.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column, which holds the file path in MediaStore image rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every journey has the backend data it asserts on.
        Backend.start();
    }

    /** The app starts, signed in as the user (null: nobody). */
    private void start(String name) {
        // null leaves nobody signed in. demo uses its own password and every other name uses the
        // shared one.
        if (name != null) {
            Shopper.signIn(name, "demo".equals(name) ? "123456" : "secret");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps a tab of the bottom bar and returns its screen. */
    private Activity tab(int index) {
        ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        // Tabs are fetched from the main screen's LocalActivityManager under their index as a
        // string.
        return main.get().getLocalActivityManager().getActivity(String.valueOf(index));
    }

    /** The screen the app started, as Android starts it; the main screen goes to the background. */
    private <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        // The intent comes from the application shadow, not from one activity, and is consumed, so
        // each start can be followed once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Only the first screen opened over main stops it; later screens stack without stopping
        // main again.
        if (!away) {
            main.pause().stop();
            away = true;
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** BACK on a screen, or it closed itself: Android destroys it; with main, the main screen shows again. */
    private void back(ActivityController<?> screen, boolean toMain) {
        // A screen that finished itself gets no BACK key. Either way it must be finishing before
        // it is taken down.
        if (!screen.get().isFinishing()) {
            screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Only the last screen of a stack should pass true, because that restarts and resumes
        // main.
        if (toMain) {
            main.restart().resume();
            away = false;
        }
    }

    /** A screen that finished with a result hands it to the screen that asked for it. */
    private void handBack(Activity caller, ActivityController<?> screen) {
        Activity done = screen.get();
        // The result is delivered before back destroys the screen, and the request intent is the
        // finished screen's starting intent.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        back(screen, false);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until the list shows at least this many rows; returns row i. */
    private static View row(AdapterView<?> list, int count, int i) {
        // Waits for at least count rows, then builds row i afresh from the adapter.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list.getAdapter().getView(i, null, list);
    }

    private static void tap(AdapterView<?> list, int count, int i) {
        // The built row is passed as the clicked view, and i serves as both position and id.
        list.performItemClick(row(list, count, i), i, i);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Waits until the latest toast has exactly this text.
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theProfileGetsANewNameAndAnAlbumPhoto() throws Exception {
        start("换头像的人");
        Activity center = tab(4);
        Waits.until(() -> "换头像的人".equals(text(center, R.id.personal_center_user_name)));
        center.findViewById(R.id.personal_center_user_btn).performClick();
        ActivityController<ChangeInfoActivity> info = follow(ChangeInfoActivity.class);

        // Writes a red 40 by 30 JPEG, so the icon can later be recognised by its width of 40.
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.path = photo.getPath();
        // Registers Album under the MediaStore authority, so the album screen's query gets that
        // one photo.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        info.get().findViewById(R.id.change_info_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_image_photo_album).performClick();
        ActivityController<AlbumActivity> album = follow(AlbumActivity.class);
        GridView grid = (GridView) album.get().findViewById(R.id.photo_grid);
        // Cell 0 is the only photo in the grid.
        tap(grid, 1, 0);
        album.get().findViewById(R.id.top_bar_right_txt).performClick();
        // The album's confirm finishes it with a result for the info screen, which then starts
        // UpLoadService; the test builds and runs the service itself.
        handBack(info.get(), album);
        Robolectric.buildService(UpLoadService.class, shadowOf(info.get()).getNextStartedService()).create()
                .startCommand(0, 1);
        // Polls until ImageBitmap.returnStr is set after the upload command.
        Waits.until(() -> ImageBitmap.returnStr != null);

        // Builds "139" followed by nanoTime mod 10^8, zero padded to eight digits, so each run
        // saves a new phone. For example, 123456789012 gives 56789012 and then 13956789012.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        type(info.get(), R.id.change_info_name, "新头像的人");
        type(info.get(), R.id.change_info_phone, phone);
        info.get().findViewById(R.id.change_info_save).performClick();
        toast("个人信息保存成功");
        // BACK closes the info screen and brings main back, where the centre reloads.
        back(info, true);
        Waits.until(() -> "新头像的人".equals(text(center, R.id.personal_center_user_name)));
        ImageView icon = (ImageView) center.findViewById(R.id.personal_center_user_icon);
        // The icon counts only once it is a bitmap 40 wide, the width of the photo written above.
        Waits.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);
        center.findViewById(R.id.personal_center_user_btn).performClick();
        // Reopening the profile screen shows the phone that was saved.
        assertEquals(phone, text(follow(ChangeInfoActivity.class).get(), R.id.change_info_phone));
    }

    @Test
    public void pointsBuyACouponThatShowsInMyCoupons() {
        start("demo");
        Activity center = tab(4);
        // Waits for the points text to be non-empty before parsing it as an integer.
        Waits.until(() -> text(center, R.id.personal_center_user_integral).length() > 0);
        int points = Integer.parseInt(text(center, R.id.personal_center_user_integral));
        center.findViewById(R.id.personal_center_exchange_btn).performClick();
        ActivityController<ExchangeActivity> exchange = follow(ExchangeActivity.class);
        // Waits for at least 4 offers and reads row 1, which costs 100 points.
        View tenYuan = row((ListView) exchange.get().findViewById(R.id.exchange_list), 4, 1);
        assertEquals("需100积分", text(tenYuan, R.id.exchange_list_integral));
        tenYuan.findViewById(R.id.exchange_list_can).performClick();
        toast("兑换成功");
        back(exchange, true);
        // The expected points after the exchange; for example, 350 before gives 250.
        String left = String.valueOf(points - 100);
        Waits.until(() -> left.equals(text(center, R.id.personal_center_user_integral)));

        center.findViewById(R.id.personal_center_integral_btn).performClick();
        ActivityController<IntegralActivity> log = follow(IntegralActivity.class);
        assertEquals(left, text(log.get(), R.id.integral_num));
        View newest = row((ListView) log.get().findViewById(R.id.integral_list), 1, 0);
        assertEquals("兑换10元优惠券", text(newest, R.id.integral_list_items_title));
        // The newest log entry is the exchange, shown as minus 100.
        assertEquals("-100", text(newest, R.id.integral_list_items_num));
        Waits.refresh(log.get(), (ListView) log.get().findViewById(R.id.integral_list));
        back(log, true);

        // Position 0 of the centre's first list opens coupons, and the new coupon is the first row
        // on page 0.
        tap((ListView) center.findViewById(R.id.personal_center_list1), 4, 0);
        ViewPager pages = (ViewPager) follow(CouponActivity.class).get().findViewById(R.id.coupon_viewpager);
        assertEquals("10", text(row((ListView) pages.getChildAt(0).findViewById(R.id.coupon_list), 1, 0),
                R.id.coupon_list_money));
    }

    @Test
    public void aTopUpCountsOnlyOncePaid() {
        start("充值的人");
        Activity center = tab(4);
        // A new user starts with a balance of 0.00.
        Waits.until(() -> "0.00".equals(text(center, R.id.personal_center_user_balance)));
        // Position 0 of the centre's second list opens the recharge ways, and the first way leads
        // to the amount screen.
        tap((ListView) center.findViewById(R.id.personal_center_list2), 3, 0);
        ActivityController<RechargeWayActivity> way = follow(RechargeWayActivity.class);
        tap((ListView) way.get().findViewById(R.id.recharge_way_list), 1, 0);
        ActivityController<RechargeMoneyActivity> money = follow(RechargeMoneyActivity.class);
        type(money.get(), R.id.recharge_input_money, "30");
        money.get().findViewById(R.id.recharge_confirm).performClick();
        // The first confirm has no PayTask.succeedNext before it and fails.
        toast("支付失败");
        type(money.get(), R.id.recharge_input_money, "50");
        PayTask.succeedNext();
        money.get().findViewById(R.id.recharge_confirm).performClick();
        toast("充值成功！充值金额：50.0");
        // The amount screen closes back onto the way screen, and then the way screen closes back
        // to main.
        back(money, false);
        back(way, true);
        Waits.until(() -> "50.00".equals(text(center, R.id.personal_center_user_balance)));

        center.findViewById(R.id.personal_center_balance_btn).performClick();
        ActivityController<BalanceActivity> balance = follow(BalanceActivity.class);
        assertEquals("50.00", text(balance.get(), R.id.balance_num));
        ListView rows = (ListView) balance.get().findViewById(R.id.balance_list);
        View credit = row(rows, 1, 0);
        assertEquals("在线充值", text(credit, R.id.balance_list_items_title));
        assertEquals("+50.00", text(credit, R.id.balance_list_items_num));
        // Exactly one balance row: the failed 30 left no entry.
        assertEquals(1, rows.getAdapter().getCount());
        Waits.refresh(balance.get(), rows);
    }

    @Test
    public void aFollowedMasterHasTheUserAmongTheirFans() {
        start("关注素食的人");
        // Tab 6 is the masters list.
        Activity tab = tab(6);
        ListView masters = (ListView) tab.findViewById(R.id.master_list);
        row(masters, 4, 0);
        ListAdapter shown = masters.getAdapter();
        Waits.refresh((MasterListActivity) tab, masters);
        // After Waits.refresh the list still has the very same adapter object.
        assertSame(shown, masters.getAdapter());
        int vegetarian = 0;
        // The master is found by its title, starting from row 0, rather than assumed to be at a
        // fixed position.
        while (!"素食达人".equals(text(row(masters, 4, vegetarian), R.id.master_list_title))) {
            vegetarian++;
        }
        tap(masters, 4, vegetarian);
        MasterActivity page = follow(MasterActivity.class).get();
        Waits.until(() -> "素食达人".equals(text(page, R.id.master_name)));
        assertEquals("未关注", text(page, R.id.attention));
        page.findViewById(R.id.attentionbg).performClick();
        // Tapping attentionbg changes the follow text once the reply comes.
        Waits.until(() -> "已关注".equals(text(page, R.id.attention)));

        page.findViewById(R.id.master_fans_btn).performClick();
        FansListActivity fans = follow(FansListActivity.class).get();
        // The fans screen's title bar names the master.
        assertEquals("素食达人的粉丝", text(fans.findViewById(R.id.master_list_top), R.id.top_bar_title));
        ListView list = (ListView) fans.findViewById(R.id.master_list);
        row(list, 1, 0);
        Waits.refresh(fans, list);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row is read, and any row naming the user makes the test pass.
            listed |= "关注素食的人".equals(text(list.getAdapter().getView(i, null, list), R.id.master_list_title));
        }
        assertTrue(listed);
    }

    @Test
    public void homesMastersRowOpensTheUsersOwnPage() {
        // demo has published recipes; with three fans it is among the top masters Home shows
        for (String fan : new String[] {"demo的粉丝甲", "demo的粉丝乙", "demo的粉丝丙"}) {
            // Each fan signs in and sends the follow request for id 1 through Shopper before the
            // app starts.
            Shopper.signIn(fan, "secret");
            Shopper.get(FOLLOW + Shopper.session() + "&id=1");
        }
        start("demo");
        AdapterView<?> masters = (AdapterView<?>) main.get().getLocalActivityManager().getActivity("0")
                .findViewById(R.id.home_food_circle);
        int mine = 0;
        while (!"demo".equals(text(row(masters, 4, mine), R.id.home_food_items_title))) {
            mine++;
        }
        tap(masters, 4, mine);
        MasterActivity page = follow(MasterActivity.class).get();
        // The user's own page has the own-recipes title and hides the follow control, attentionbg.
        assertEquals("我的菜谱", text(page, R.id.master_top_title));
        Waits.until(() -> "demo".equals(text(page, R.id.master_name)));
        assertEquals(View.GONE, page.findViewById(R.id.attentionbg).getVisibility());
    }

    @Test
    public void aRecipeOpenedFromTheRecipesTabIsInTheHistory() {
        // Nobody signs in for this test.
        start(null);
        ListView early = (ListView) tab(7).findViewById(R.id.record_list);
        // The history tab is empty before any recipe has been opened.
        assertEquals(0, early.getAdapter().getCount());
        ListView recipes = (ListView) tab(2).findViewById(R.id.recipe_list);
        String name = text(row(recipes, 1, 0), R.id.recipe_list_items_title);
        tap(recipes, 1, 0);
        // The recipe screen opens and is closed with BACK, returning to main.
        back(follow(RecipeActivity.class), true);
        // Fetching tab 7 again shows the opened recipe as its first row.
        ListView history = (ListView) tab(7).findViewById(R.id.record_list);
        assertEquals(name, text(row(history, 1, 0), R.id.recipe_list_items_title));
    }

    @Test
    public void aSavedDraftIsAmongTheDrafts() {
        start("写草稿的人");
        Activity center = tab(4);
        Waits.until(() -> "写草稿的人".equals(text(center, R.id.personal_center_user_name)));
        // Position 3 of the centre's first list opens the user's own master page.
        tap((ListView) center.findViewById(R.id.personal_center_list1), 4, 3);
        MasterActivity page = follow(MasterActivity.class).get();
        assertEquals("我的菜谱", text(page, R.id.master_top_title));
        page.findViewById(R.id.layout_recipe).performClick();
        MyRecipeListActivity mine = follow(MyRecipeListActivity.class).get();
        mine.findViewById(R.id.recipe_list_top).findViewById(R.id.top_bar_right).performClick();
        // The add button starts the upload screen later, so the test waits with peek before
        // following it.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UpLoadActivity upload = follow(UpLoadActivity.class).get();
        ListView form = (ListView) upload.findViewById(R.id.upload_list);
        // Row 0 of the upload form holds the title button, and the last row holds the draft
        // button.
        form.getAdapter().getView(0, null, form).findViewById(R.id.upload_btn_title).performClick();
        ActivityController<RecipeNameEditAcitiviy> title = follow(RecipeNameEditAcitiviy.class);
        type(title.get(), R.id.recipe_edit_name, "没写完的汤");
        title.get().findViewById(R.id.top_bar_right_txt).performClick();
        // The title editor's result goes to the upload screen before the draft is saved.
        handBack(upload, title);
        form.getAdapter().getView(form.getAdapter().getCount() - 1, null, form).findViewById(R.id.upload_btn_draft)
                .performClick();
        ListView drafts = (ListView) follow(DraftRecordActivity.class).get().findViewById(R.id.record_list);
        assertEquals("没写完的汤", text(row(drafts, 1, 0), R.id.recipe_list_items_title));
    }

    @Test
    public void loggingOutFromMoreAsksFirstThenSendsThePersonalCentreToTheLogin() {
        start("退出登录的人");
        ListView more = (ListView) tab(5).findViewById(R.id.more_list);
        // Position 4 of the more list asks for confirmation, and cancelling starts no screen.
        tap(more, 6, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tap(more, 6, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Confirming starts login, and BACK on login returns to main.
        back(follow(LoginActivity.class), true);
        tab(4);
        // Opening the personal centre now starts login with the index extra set to true.
        assertTrue(follow(LoginActivity.class).get().getIntent().getBooleanExtra("index", false));
    }

    @Test
    public void aPasswordChangedFromMoreIsTheOneThatSignsIn() {
        start("改密码的人");
        // Position 5 of the more list opens the password change.
        tap((ListView) tab(5).findViewById(R.id.more_list), 6, 5);
        Activity change = follow(ChangePasswordActivity.class).get();
        assertEquals("用户名:改密码的人", text(change, R.id.change_password_username));
        type(change, R.id.change_password_old_password, "secret");
        type(change, R.id.change_password_new_password, "secret2");
        type(change, R.id.change_password_confirm_password, "secret2");
        change.findViewById(R.id.change_password_submit).performClick();
        // After the success toast the app starts login, where only the new password is used.
        toast("修改成功,请重新登录!!!");
        Activity login = follow(LoginActivity.class).get();
        type(login, R.id.login_username, "改密码的人");
        type(login, R.id.login_password, "secret2");
        login.findViewById(R.id.login_btn_login).performClick();
        Waits.until(login::isFinishing);
    }

    @Test
    public void homesCooksLeadToASetMenuThatCanBeBooked() {
        start(null);
        Activity home = main.get().getLocalActivityManager().getActivity("0");
        ((AdapterView<?>) home.findViewById(R.id.home_function)).getChildAt(1).performClick();
        ActivityController<CookActivity> levels = follow(CookActivity.class);
        ListView list = (ListView) levels.get().findViewById(R.id.cook_level_list);
        assertEquals("一级厨师", text(row(list, 3, 0), R.id.cookers_items_title));
        tap(list, 3, 0);
        list = (ListView) follow(CookListActivity.class).get().findViewById(R.id.cook_list);
        assertEquals("张大厨", text(row(list, 2, 0), R.id.cook_list_items_name));
        tap(list, 2, 0);
        MenuActivity menus = follow(MenuActivity.class).get();
        assertEquals("张大厨", text(menus, R.id.cook_list_items_name));
        list = (ListView) menus.findViewById(R.id.menu_list);
        assertEquals("幸福团圆宴", text(row(list, 2, 0), R.id.menu_list_items_title));
        // Waits.refresh runs on the menu list before its row 0 is tapped.
        Waits.refresh(menus, list);
        tap(list, 2, 0);
        MenuInfoActivity menu = follow(MenuInfoActivity.class).get();
        assertEquals("幸福团圆宴", text(menu, R.id.menu_info_title));
        WebView dishes = (WebView) menu.findViewById(R.id.menuinfo_details_webView);
        // Waits until the WebView has loaded HTML data, and the dish is then looked for in that
        // data.
        Waits.until(() -> shadowOf(dishes).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(dishes).getLastLoadDataWithBaseURL().data.contains("水煮鱼"));
        menu.findViewById(R.id.menu_info_schedule).performClick();
        // Booking starts a call intent, which Robolectric only records, and the test checks its
        // action and number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
