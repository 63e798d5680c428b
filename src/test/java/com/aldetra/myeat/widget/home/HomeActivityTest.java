/*
 * Robolectric tests of the home screen against the local backend, with a fixed location supplied
 * through system properties set before each test and cleared after. The first test waits for the
 * category list, the hot, sale and special lists and the countdown. It then taps through
 * categories, products, promotions, a food tile, a function tile and the address, checking each
 * started intent. It ends by feeding back a picked city. The second starts the screen before its
 * data arrives and checks that the adverts still load and turn.
 */
package com.aldetra.myeat.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.cook.CookActivity;
import com.aldetra.myeat.widget.location.LocationActivity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.aldetra.myeat.widget.recipe.ArticleCateListActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        // The city and coordinates are read from these properties as the device location, so the
        // header shows this city.
        System.setProperty("location.city", "杭州市");
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
    }

    /**
     * Clears the properties so later tests in the same JVM do not inherit the location.
     */
    @After
    public void clearLocation() {
        System.clearProperty("location.city");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private static Intent next(HomeActivity activity) {
        // Takes the next started intent off the shadow's queue, so each call returns a new intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheFrontPageAndOpensWhatItShows() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) activity.findViewById(R.id.home_list);
        AdapterView<?> hot = (AdapterView<?>) activity.findViewById(R.id.home_hot).findViewById(R.id.home_hot_list);
        AdapterView<?> sale = (AdapterView<?>) activity.findViewById(R.id.home_xianshi).findViewById(R.id.home_hot_list);
        AdapterView<?> mama = (AdapterView<?>) activity.findViewById(R.id.home_mama).findViewById(R.id.home_hot_list);
        TextView countdown = (TextView) activity.findViewById(R.id.home_hot_more);
        // The countdown text starts with its prefix only once the timer has run, so the wait
        // covers it too.
        Waits.until(() -> categories.getAdapter() != null && hot.getAdapter() != null && mama.getAdapter() != null
                && countdown.getText().toString().startsWith("还剩："));
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.home_top_address_tv)).getText().toString());
        // The located city is also stored in preferences under "city".
        assertEquals("杭州市", PreferencesUtils.getString(activity, "city"));

        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("套餐", ((TextView) categories.getChildAt(0).findViewById(R.id.cate_name)).getText().toString());
        // The second sub-category of the second category row opens the list for cat_id "22".
        categories.getChildAt(1).findViewById(R.id.cub_cate_2).performClick();
        Intent sub = next(activity);
        assertEquals(CateListActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("22", sub.getStringExtra("cat_id"));

        assertEquals(3, sale.getAdapter().getCount());
        hot.performItemClick(null, 0, 0);
        assertEquals(ProductActivity.class.getName(), next(activity).getComponent().getClassName());

        // The first promotion tile opens the category list with "index" false and a one-item
        // advert list, the form the promotions test in the category tests builds by hand.
        activity.findViewById(R.id.home_promotiom_iv1).performClick();
        Intent promotion = next(activity);
        assertEquals("1", promotion.getStringExtra("cat_id"));
        assertEquals(false, promotion.getBooleanExtra("index", true));
        assertEquals(1, ((List<?>) promotion.getSerializableExtra("adv")).size());
        // The third food tile opens the recipe category list with the "code" flag set.
        activity.findViewById(R.id.home_food_iv3).performClick();
        Intent food = next(activity);
        assertEquals(ArticleCateListActivity.class.getName(), food.getComponent().getClassName());
        assertTrue(food.getBooleanExtra("code", false));

        AdapterView<?> functions = (AdapterView<?>) activity.findViewById(R.id.home_function);
        // The second function tile opens the cook levels with "tag" set.
        functions.getChildAt(1).performClick();
        Intent cooks = next(activity);
        assertEquals(CookActivity.class.getName(), cooks.getComponent().getClassName());
        assertTrue(cooks.getBooleanExtra("tag", false));

        activity.findViewById(R.id.home_top_address).performClick();
        Intent pick = next(activity);
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds back result code 1 with a new city, which must replace the header text.
        shadowOf(activity).receiveResult(pick, 1, new Intent().putExtra("city", "南京市"));
        assertEquals("南京市", ((TextView) activity.findViewById(R.id.home_top_address_tv)).getText().toString());
    }

    @Test
    public void theAdvertsTurnEvenWhenTheyArriveAfterTheScreenStarts() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class);
        // Waits.startBeforeItsData starts the activity ahead of the replies, so the adverts reach
        // a screen that is already running.
        Waits.startBeforeItsData(home);
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.image_adv_viewpager);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The pager moves from page 0 to 1 on its own, which shows the turning started even though
        // the adverts came late.
        Waits.until(() -> pager.getCurrentItem() == 1);
    }
}
