package com.aldetra.myeat.widget.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.product.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void listsTheCollectedGoodsAndCancelsOne() {
        Shopper.signIn("shop_collector", "secret");
        Shopper.get(Config.getAddCollectUrl("4", Shopper.session()));
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.collection_list);
        Waits.until(() -> list.getAdapter() != null);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.collection_list_items_title);
        assertEquals("红富士苹果", title.getText().toString());
        list.performItemClick(null, 0, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("4", product.getStringExtra("goods_id"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.collection_list_items_icon).performClick();
        Waits.until(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void withoutASessionItAsksToLogIn() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "";
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
