package com.aldetra.myeat.widget.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.category_grid_items_tv)).getText().toString();
    }

    @Test
    public void swapsTheSubCategoriesAndOpensTheirGoods() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView left = (ListView) activity.findViewById(R.id.left_cate_list);
        ListView right = (ListView) activity.findViewById(R.id.cub_cate_list);
        Waits.until(() -> right.getChildCount() == 4);
        assertEquals("套餐", name(left, 0));
        assertEquals("早餐套餐", name(right, 0));

        shadowOf(left).performItemClick(2);
        shadowOf(right).populateItems();
        assertEquals("猪肉", name(right, 0));
        right.getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CateListNoAdvActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("34", intent.getStringExtra("cat_id"));
    }
}
