/*
 * Compares the flash-sale screen with the backend's own answer. The test fetches the flash-sale
 * URL itself, counts the goods in the reply's "time" array, and waits for the screen's content
 * layout to hold that many children.
 */
package com.aldetra.myeat.widget.zaowan;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZaoWanActivityTest {

    @Test
    public void showsOneRowPerGoodsOnFlashSale() throws Exception {
        Backend.start();
        int onSale = Shopper.get(Config.getXianshiUrl()).getAsJsonObject().getAsJsonArray("time").size();
        // At least two goods are needed so that one row per goods can be told apart from one row
        // showing them all.
        assertTrue(onSale > 1);
        ZaoWanActivity screen = Robolectric.buildActivity(ZaoWanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZaoWanActivity.class)).setup().get();
        LinearLayout content = (LinearLayout) screen.findViewById(R.id.content);
        Waits.until(() -> content.getChildCount() == onSale);
    }
}
