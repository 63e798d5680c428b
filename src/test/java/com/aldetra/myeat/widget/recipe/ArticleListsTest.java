/*
 * Walks the article screens against the test backend, each built from the intent the screen before
 * it started. The path runs from a category list in its recommended mode, to the first category's
 * articles, to the intent for one article. Because of this chaining, the extras asserted are the
 * ones the app itself passes on. It also checks that refreshing keeps each list filled and that
 * asking for more articles past the last page adds none. The title helper is shared with the
 * recipe tests in this package.
 */
package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.entity.ArticleCateListEntity;
import com.aldetra.myeat.frame.entity.ArticleListEntity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Article categories lead to their articles, which lead to an article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void aRecommendedCategoryListsItsArticlesNewestFirst() {
        // The boolean code extra selects the recommended variant, which shows in the top-bar
        // title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ArticleCateListActivity.class)
                .putExtra("code", true);
        ArticleCateListActivity cates = Robolectric.buildActivity(ArticleCateListActivity.class, start).setup().get();
        assertEquals("推荐菜谱分类", title(cates, R.id.article_recipe_list_top));
        ListView cateList = cates.findViewById(R.id.article_category_list);
        Waits.until(() -> cateList.getAdapter() != null);
        assertEquals(2, cateList.getAdapter().getCount());
        // The first category is read after a pull-down refresh, so the refresh must leave the list
        // filled.
        Waits.refresh(cates, cateList);
        assertEquals("家常菜", ((ArticleCateListEntity) cateList.getAdapter().getItem(0)).getCat_name());
        // The row click starts the article list at once, so the intent is read without a wait.
        shadowOf(cateList).performItemClick(0);
        Intent open = shadowOf(cates).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), open.getComponent().getClassName());

        ArticleListActivity articles = Robolectric.buildActivity(ArticleListActivity.class, open).setup().get();
        assertEquals("推荐菜谱", title(articles, R.id.recipe_list_top));
        ListView list = articles.findViewById(R.id.recipe_list);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        Waits.refresh(articles, list);
        assertEquals("凉拌菜的三个窍门", ((ArticleListEntity) list.getAdapter().getItem(0)).getTitle());
        shadowOf(list).performItemClick(0);
        Intent article = shadowOf(articles).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The article intent carries its id as a string and the list's address, which is recommend
        // in this mode.
        assertEquals("2", article.getStringExtra("index"));
        assertEquals("recommend", article.getStringExtra("address"));

        // Asks for the next page while both articles are shown. Idling the main looper for a
        // second lets delayed work run, the no-more toast follows, and the count stays at 2.
        articles.onFooterRefresh(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.getAdapter().getCount() == 2);
    }

    /**
     * Reads the title text of the top bar included under the given id.
     */
    static String title(Activity activity, int top) {
        return ((TextView) activity.findViewById(top).findViewById(R.id.top_bar_title)).getText().toString();
    }
}
