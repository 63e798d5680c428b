/*
 * Checks DBHelper against a Robolectric application context, first on the search history table and
 * then on the draft table. For search history it covers insert, delete by position, listing,
 * clearing and counting. For drafts it covers inserting the same recipe twice, which must leave
 * one row, and deleting by a column value. Each test removes every row it adds before it finishes,
 * and checks that the count is 0.
 */
package com.aldetra.myeat.frame.db;

import static org.junit.Assert.assertEquals;

import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.SearchEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void searchHistoryDeletesTheItemAtAPosition() {
        for (String item : new String[] {"鸡蛋", "牛奶", "面包"}) {
            db.insert(Config.SEARCH_TABLE_NAME, Config.SEARCH_TABLE_ITEM, item);
        }
        // Position 1 is the second row inserted, so "牛奶" goes and the first and third rows remain
        // in their order.
        db.delete(Config.SEARCH_TABLE_NAME, 1);
        List<SearchEntity> items = db.searchquery(Config.SEARCH_TABLE_NAME, Config.SEARCH_TABLE_ITEM);
        assertEquals(2, items.size());
        assertEquals("鸡蛋", items.get(0).getSearch());
        assertEquals("面包", items.get(1).getSearch());
        // Clears the table so the count check below proves it is empty.
        db.deleteAll(Config.SEARCH_TABLE_NAME);
        assertEquals(0, db.getCount(Config.SEARCH_TABLE_NAME));
    }

    @Test
    public void aDraftIsKeptOncePerRecipeAndDeletedById() {
        RecipeListEntity draft = new RecipeListEntity();
        draft.setCbk_id("7");
        draft.setCbk_name("番茄炒蛋");
        db.insert(Config.DRAFT_TABLE_NAME, draft);
        // The same entity, with the same cbk_id, is inserted a second time, and the table must
        // still hold a single draft.
        db.insert(Config.DRAFT_TABLE_NAME, draft);
        List<RecipeListEntity> drafts = db.query(Config.DRAFT_TABLE_NAME);
        assertEquals(1, drafts.size());
        assertEquals("番茄炒蛋", drafts.get(0).getCbk_name());
        // Deletes by the cbk_id column's value, not by position.
        db.delete(Config.DRAFT_TABLE_NAME, "cbk_id", "7");
        assertEquals(0, db.getCount(Config.DRAFT_TABLE_NAME));
    }
}
