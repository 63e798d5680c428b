/*
 * Robolectric tests of the favourites screen against the local backend. One test clears the
 * session on the application and expects the screen to start the login activity. The other stars
 * goods 4 for a shopper, removes it by tapping a row's icon, and waits until the backend's
 * collection reply no longer lists it. It then taps the first row while replies are held back and
 * checks that the goods it opens is still goods 4.
 */
package com.aldetra.myeat.widget.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.SocialTests;
import com.aldetra.myeat.widget.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void withoutASessionItAsksToLogIn() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "";
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // The login screen is started once the screen has run its check, so the test waits for any
        // started activity first.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowTappedWhileTheListReloadsAfterACancelOpensItsGoods() throws InterruptedException {
        Shopper.signIn("收藏又取消的人", "secret");
        // Adds goods 4 to this shopper's favourites through the backend before the screen loads.
        Shopper.get(Config.getAddCollectUrl("4", Shopper.session()));
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.collection_list);
        // Tapping the icon of the loaded row removes that favourite.
        SocialTests.row(list, 1, 0).findViewById(R.id.collection_list_items_icon).performClick();
        // the backend has dropped the row; the screen reads that reply, and reloads, while replies wait
        while (Shopper.get(Config.getCollectionUrl(Shopper.session())).toString().contains("\"goods_id\":\"4\"")) {
            Thread.sleep(10);
        }
        // With replies held back, the tap at position 0 lands while the list still shows the old
        // row, after the removal toast.
        Waits.whileRepliesWait(() -> {
            Waits.until(() -> ShadowToast.getLatestToast() != null);
            list.performItemClick(null, 0, 0);
        });
        // The row tapped mid-reload must still open goods 4, not an empty or shifted item.
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
    }
}
