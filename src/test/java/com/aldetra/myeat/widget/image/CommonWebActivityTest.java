/*
 * Builds the web screen from an intent carrying a link and a title, then checks that the title bar
 * shows that title and that the web view loaded exactly that link.
 */
package com.aldetra.myeat.widget.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldetra.myeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void opensTheAdvertsPageUnderItsName() {
        // The link travels in the "goods_id" extra and the title in "goods_name"; each assertion
        // below ties one of these extras to what the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("goods_id", "http://www.shop.example/images/adv/home_1.jpg").putExtra("goods_name", "春季新品");
        // setup() runs create, start and resume, so the load has already been requested by the
        // time the web view's shadow is read.
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals("春季新品", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals("http://www.shop.example/images/adv/home_1.jpg",
                shadowOf((WebView) activity.findViewById(R.id.common_web)).getLastLoadedUrl());
    }
}
