/*
 * Lists the recipes held in the local "history" table in a swipe list, opens a tapped recipe in
 * RecipeActivity, and deletes a swiped row after confirmation. onCreated sets the table name, then
 * initTop and initView build the header, the DBHelper and the adapter. onRestart and each
 * confirmed delete re-query the table and refresh the adapter with the new list, so mList and the
 * rows on screen stay in step. The screen is hosted by a parent activity: its top bar hides the
 * back image, and the back key is forwarded to getParent() instead of closing this screen.
 */
package com.aldetra.myeat.widget.record;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.frame.view.SwipeListView;
import com.aldetra.myeat.widget.recipe.RecipeActivity;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter.onRightItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements OnItemClickListener,
        onRightItemClickListener {

    private SwipeListView mListView;
    private Activity mActivity;
    private List<RecipeListEntity> mList;
    private MyRecipeListAdapter mAdapter;
    private DBHelper db;
    /**
     * Set to "history" in onCreated; the query and the delete both use it.
     */
    private String table;
    private Resources mResources;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries on return from RecipeActivity or any other screen, so recipes recorded
        // meanwhile appear and click positions match the refreshed list.
        mList = db.query(table);
        mAdapter.RefreshList(mList);
    }

    private void initView() {
        mListView = (SwipeListView) findViewById(R.id.record_list);
        mListView.setOnItemClickListener(this);
        db = new DBHelper(mActivity);
        mList = new ArrayList<RecipeListEntity>();
        mList = db.query(table);
        // The right-view width from the SwipeListView sizes the swiped-out part of each row;
        // imageLoader, options and listener are inherited from BaseActivity.
        mAdapter = new MyRecipeListAdapter(mActivity, imageLoader, options,
                listener, mList, mListView.getmRightViewWidth());
        mListView.setAdapter(mAdapter);
        // A tap on a swiped row's right view arrives in onRightItemClick with the row position.
        mAdapter.setOnRightItemClickListener(this);
    }

    private void initTop() {
        View mView = findViewById(R.id.record_list_top);
        TopManager manager = new TopManager(mView);
        // The back image is hidden and no left click handler is set, because backing out is left
        // to the parent activity.
        manager.setLeftImageVisibility(View.GONE);
        manager.setTitle(R.string.record);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle buddle = new Bundle();
        Intent intent = new Intent(mActivity, RecipeActivity.class);
        // Only cbk_id is passed, unlike the draft list, which also sends the whole entity.
        buddle.putString("cbk_id", mList.get(position).getCbk_id());
        intent.putExtras(buddle);
        startActivity(intent);
    }

    @Override
    public void onRightItemClick(View v, final int position) {
        // The back key and outside touches cannot close this dialog; only the left (confirm) or
        // right (cancel) button does.
        final NiftyDialogBuilder builder = NiftyDialogBuilder
                .getInstance(RecordActivity.this);
        builder.withTitle(mResources.getString(R.string.prompt));
        builder.withMessage("确定要删除该记录");
        builder.withButtonLeftText(mResources.getString(R.string.sure));
        builder.withButtonRightText(mResources.getString(R.string.cancel));
        builder.withEffect(Effectstype.RotateBottom);
        builder.withDuration(300);
        builder.isCancelable(false);
        builder.isCancelableOnTouchOutside(false);
        builder.setButtonLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // position was captured when the dialog opened; after deleting by cbk_id the whole
                // table is re-read instead of removing the item locally.
                db.delete(table, "cbk_id", mList.get(position).getCbk_id());
                mList = db.query(table);
                mAdapter.RefreshList(mList);
            }
        });
        builder.setButtonRightClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by the hosting parent activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The parent's result is returned unchanged, so the parent alone decides whether the
            // back key is consumed; every other key gets the default handling.
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record);
        // Must be set before initView, which runs the first query.
        table = "history";
        mActivity = this;
        mResources = getResources();
        initTop();
        initView();
    }

}
