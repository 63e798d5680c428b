/*
 * Checks the single-field name editor. Opened with a title and a goods_name extra, it starts
 * empty. The top bar's right button finishes it with RESULT_OK and the typed text as the result
 * intent's data.
 */
package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldetra.myeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The name editor. */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditorsTest {

    @Test
    public void theEditorDropsAPlaceholderAndReturnsTheText() {
        // The goods_name extra is passed as a placeholder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeNameEditAcitiviy.class)
                .putExtra("title", "菜谱名称").putExtra("goods_name", "添加菜谱名称");
        RecipeNameEditAcitiviy activity = Robolectric.buildActivity(RecipeNameEditAcitiviy.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.recipe_edit_name);
        // The placeholder is dropped, so the field starts empty instead of holding it.
        assertEquals("", edit.getText().toString());
        edit.setText("番茄炒蛋");
        // The save button sits inside the included top bar, so it is looked up within that bar.
        activity.findViewById(R.id.recipe_name_edit_top).findViewById(R.id.top_bar_right_txt).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The text comes back as the data URI of the result, the same shape the upload tests use
        // when they answer this editor themselves.
        assertEquals("番茄炒蛋", shadow.getResultIntent().getData().toString());
    }
}
