/*
 * Runs the two result lists against the stub backend. Goods searches reach its Search/index
 * action, which keeps goods whose name holds every whitespace-separated word. Recipe searches go
 * to a recipe action. Results arrive after a backend round trip, so each test waits for the
 * adapter or a toast before asserting. Both screens hold their list under the search_list id that
 * results() reads.
 */
package com.aldetra.myeat.widget.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.aldetra.myeat.widget.recipe.RecipeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static ListView results(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.search_list);
    }

    @Test
    public void findsGoodsByEveryWordAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                .putExtra("keywords", "富士 苹果");
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        ListView list = results(activity);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("红富士苹果", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.category_list_items_title)).getText().toString());
        Waits.refresh(activity, list);

        // Pulls up for the next page. With a single result the second page is empty, so the screen
        // should toast that nothing more is left. Idling the main looper for a second lets delayed
        // posts on it run before the toast is awaited.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.searchlist_pull_refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(list).performItemClick(0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // "4" is the id of that single match in the stub's data.
        assertEquals("4", product.getStringExtra("goods_id"));
    }

    @Test
    public void saysSoWhenNothingMatches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                .putExtra("keywords", "火星 & 土星");
        Robolectric.buildActivity(SearchListActivity.class, intent).setup();
        Waits.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findsRecipesAndRemembersTheOneOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeSearchListActivity.class)
                .putExtra("keywords", "藕");
        RecipeSearchListActivity activity = Robolectric.buildActivity(RecipeSearchListActivity.class, intent).setup().get();
        ListView list = results(activity);
        // Waiting on the count as well as the adapter avoids asserting on an adapter that is set
        // but not yet filled with the two matches.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Waits.refresh(activity, list);

        shadowOf(list).performItemClick(1);
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), recipe.getComponent().getClassName());
        // Opening position 1 starts RecipeActivity with cbk_id "1" and writes one row to the local
        // "history" table, the same table RecordActivity lists.
        assertEquals("1", recipe.getStringExtra("cbk_id"));
        assertEquals(1, new com.aldetra.myeat.frame.db.DBHelper(activity).query("history").size());
    }
}
