/*
 * Robolectric tests that walk the main screen: tapping its bottom-bar tabs, checking each tab's
 * content, leaving via the back key, and the update check at startup. The helpers work as a chain.
 * tab() clicks a bar child and fetches the embedded activity, list() waits for that activity's
 * list to fill, and text() reads a TextView from a row, a view or a window. started() and follow()
 * consume the application's queue of started-activity intents, so each intent is taken once, in
 * order. The backend is started before every test.
 */
package com.aldetra.myeat.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the main screen, its eight tabs, the exit dialog and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJourneyTest {

    /**
     * Runs before each test, so every test begins with a started backend.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    // Helpers the journey tests share: a tab, what a list shows, and the screen the app started.

    static Activity tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        // The tab's activity is looked up by its index as a string, for example tab 3 under "3".
        // The click comes first so that the tab has been opened before the lookup.
        return main.getLocalActivityManager().getActivity(String.valueOf(index));
    }

    static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Holds until the adapter is set and has at least one row, so callers never assert on a
        // list that has not loaded yet.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String text(ListView list, int row, int id) {
        // Asks the adapter for a fresh row view with nothing to recycle, rather than reading an
        // on-screen child, so this works even before the ListView has laid out its rows.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window through its decor view, not only the content area.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent started() {
        // Robolectric's getNextStartedActivity removes the intent from the queue and gives null
        // when none is queued, so each call consumes one started screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started, as the system does. */
    static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        // Peeks rather than pops, so waiting leaves the intent in place for started() to take.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started();
        // Fails here if the app started some other screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, as the system would when
        // following the intent.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void signedOutGoesToLogin(MainActivity main, int index) {
        tab(main, index);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A signed-out tap on this tab must open the login screen with the boolean "index" extra
        // set to true.
        assertTrue(login.getBooleanExtra("index", false));
    }

    @Test
    public void theEightTabsShowTheBackendsData() {
        // No one is signed in here, which is why tabs 3 and 4 divert to the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = list(tab(main, 0), R.id.home_list);
        assertEquals(4, home.getAdapter().getCount());
        assertEquals("套餐", text(home, 0, R.id.cate_name));

        Activity category = tab(main, 1);
        assertEquals("套餐", text(list(category, R.id.left_cate_list), 0, R.id.category_grid_items_tv));
        assertEquals("早餐套餐", text(list(category, R.id.cub_cate_list), 0, R.id.category_grid_items_tv));

        assertFalse(text(list(tab(main, 2), R.id.recipe_list), 0, R.id.recipe_list_items_title).isEmpty());

        signedOutGoesToLogin(main, 3);
        signedOutGoesToLogin(main, 4);

        ListView more = list(tab(main, 5), R.id.more_list);
        assertEquals(6, more.getAdapter().getCount());
        // Tapping the first row of the more list runs the update check. With the installed version
        // current, only a toast appears and no dialog, the opposite case to the last test.
        more.performItemClick(null, 0, 0);
        Waits.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        ListView masters = list(tab(main, 6), R.id.master_list);
        // Uses at-least rather than an exact count, so a backend with more masters still passes.
        assertTrue(masters.getAdapter().getCount() >= 4);
        assertFalse(text(masters, 0, R.id.master_list_title).isEmpty());

        // the history of recipes viewed on this device: none yet
        Activity record = tab(main, 7);
        assertEquals("记录", text(record.findViewById(R.id.record_list_top), R.id.top_bar_title));
        // Reads the count directly instead of using list(), which would keep waiting for a
        // non-empty adapter.
        assertEquals(0, ((ListView) record.findViewById(R.id.record_list)).getCount());
    }

    @Test
    public void backFromTheLoginTheCartOpenedReturnsToHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity cart = tab(main.get(), 3);
        // Takes the login intent that the signed-out cart tap started.
        ActivityController<LoginActivity> login = follow(LoginActivity.class);
        // Pauses and stops the main screen, as the system does while the login screen covers it.
        main.pause().stop();
        login.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.get().isFinishing());
        // MainActivity is singleTask: the system brings it back with the new intent
        main.restart().newIntent(started()).resume();
        login.pause().stop().destroy();
        // Nothing else was started, for example no second login screen.
        assertNull(started());
        assertTrue(((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(0).isSelected());
        // Home is shown again, while the cart tab that opened the login is hidden with GONE.
        assertEquals(View.VISIBLE, main.get().getLocalActivityManager().getActivity("0").getWindow().getDecorView().getVisibility());
        assertEquals(View.GONE, cart.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void backOnTheMainScreenOffersTheExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("0");
        // Sends a full key press, down then up, through the home tab's window, as a hardware back
        // key would arrive.
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must not close the tab; it only shows the dialog.
        assertFalse(home.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定要退出应用吗?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        // "sure" calls App.exit(), which ends the process with System.exit: the test stops short of it
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling only dismisses the dialog and leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void anOlderInstallIsOfferedTheUpdateAtTheStart() {
        // Sets the installed versionCode to 0 before the main screen is built, so its startup
        // check sees an older install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("发现新版本 1.0", title.getText().toString());
    }
}
