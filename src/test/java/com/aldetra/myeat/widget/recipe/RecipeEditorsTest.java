package com.aldetra.myeat.widget.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProcedureEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The name editor (J11) and the step photos (J8). */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditorsTest {

    @Test
    public void theEditorDropsAPlaceholderAndReturnsTheText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeNameEditAcitiviy.class)
                .putExtra("title", "菜谱名称").putExtra("goods_name", "添加菜谱名称");
        RecipeNameEditAcitiviy activity = Robolectric.buildActivity(RecipeNameEditAcitiviy.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.recipe_edit_name);
        assertEquals("", edit.getText().toString());
        edit.setText("番茄炒蛋");
        activity.findViewById(R.id.recipe_name_edit_top).findViewById(R.id.top_bar_right_txt).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("番茄炒蛋", shadow.getResultIntent().getData().toString());
    }

    @Test
    public void photosOpenAtTheTappedStep() {
        ArrayList<ProcedureEntity> steps = new ArrayList<ProcedureEntity>();
        for (String text : new String[] {"切片", "焯水"}) {
            ProcedureEntity step = new ProcedureEntity();
            step.setSort_order(String.valueOf(steps.size() + 1));
            step.setPro_desc(text);
            steps.add(step);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        bundle.putSerializable("photo", steps);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class).putExtras(bundle);
        ShowPhotoActivity activity = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        ArrayList<String> pages = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(((TextView) pager.getChildAt(i).findViewById(R.id.photo_desc)).getText().toString());
        }
        assertTrue(pages.toString(), pages.contains("2焯水"));
    }
}
