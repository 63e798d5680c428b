/*
 * Lets the user type a search term, keeps past terms in the "search" table through DBHelper, and
 * lists them so they can be reused. The "tag" extra chooses the results screen: SearchListActivity
 * for goods (the default when the extra is absent) or RecipeSearchListActivity. Either screen
 * receives the term as "keywords". Each change to the history (a new search, clear all, or a
 * confirmed long-press delete) is followed by searchquery and SearchRefreshList, and onRestart
 * does the same so edits made elsewhere show up. initView creates db and mAdapter, which onRestart
 * and onClick depend on.
 */
package com.aldetra.myeat.widget.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.SearchEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.search.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.aldetra.myeat.widget.search
 * @Description: 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private Activity mActivity;
	private ListView mListView;
	private SearchAdapter mAdapter;
	private EditText input;
	private TextView send;
	private TextView clear;
	private DBHelper db;
	private List<SearchEntity> mList;
	/**
	 * True opens goods results and false opens recipe results. It is read from the "tag" extra and
	 * defaults to true.
	 */
	private boolean isgoods;
	private Resources mResources;
	/**
	 * These are the table and column names DBHelper uses for the search history.
	 */
	private static final String SEARCH_TABLE = "search";
	private static final String SEARCH_TABLE_ITEM = "item";

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the history on return, so the list matches the current table contents.
		mList = db.searchquery(SEARCH_TABLE, SEARCH_TABLE_ITEM);
		mAdapter.SearchRefreshList(mList);
	}

	/**
	 * @Description: 初始化视图
	 * @return void
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.search_listview);
		input = (EditText) findViewById(R.id.search_et);
		send = (TextView) findViewById(R.id.search_btn);
		clear = (TextView) findViewById(R.id.search_btn_clear);
		send.setOnClickListener(this);
		clear.setOnClickListener(this);
		db = new DBHelper(mActivity);
		mList = new ArrayList<SearchEntity>();
		// The saved terms are loaded once here, and every later change reloads them through the
		// same query.
		mList = db.searchquery(SEARCH_TABLE, SEARCH_TABLE_ITEM);
		mAdapter = new SearchAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * @Description: 初始化TOP
	 * @return void
	 * 
	 */
	private void initTop() {
		View topView = findViewById(R.id.search_top);
		TopManager tp = new TopManager(topView);
		tp.setLeftImageVisibility(View.VISIBLE);
		// The activity itself handles the back image, and onClick matches that click by the id
		// top_bar_left.
		tp.setLeftImageOnClick(this);
		tp.setTitle(R.string.search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.search_btn:
			// Input is trimmed, so a term made only of spaces counts as empty and shows the toast
			// instead of starting a search.
			String key = input.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {
				// The term is saved and the list reloaded before navigating, so the new entry is
				// already shown when the user comes back.
				db.insert(SEARCH_TABLE, SEARCH_TABLE_ITEM, key);
				mList = db.searchquery(SEARCH_TABLE, SEARCH_TABLE_ITEM);
				mAdapter.SearchRefreshList(mList);
				input.setText("");
				Intent intent = new Intent();
				if (isgoods) {
					intent.setClass(mActivity, SearchListActivity.class);
				} else {
					intent.setClass(mActivity, RecipeSearchListActivity.class);
				}
				intent.putExtra("keywords", key);
				startActivity(intent);
			} else {
				ToastUtils.show(mActivity, "搜索内容不能为空");
			}

			break;
		case R.id.search_btn_clear:
			// Deletes every saved term, and the reload that follows leaves the list empty.
			db.deleteAll(SEARCH_TABLE);
			mList = db.searchquery(SEARCH_TABLE, SEARCH_TABLE_ITEM);
			mAdapter.SearchRefreshList(mList);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		if (isgoods) {
			intent.setClass(mActivity, SearchListActivity.class);
		} else {
			intent.setClass(mActivity, RecipeSearchListActivity.class);
		}
		// Reuses the stored term of the tapped row without saving it again, so the history gets no
		// duplicate from this path.
		intent.putExtra("keywords", mList.get(position).getSearch());
		startActivity(intent);
		input.setText("");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only opens the dialog, so nothing is removed unless the user confirms.
		getDelRecord(position);
		// consume the long click so it does not also trigger onItemClick
		return true;
	}

	/**
	 * @Description: 删除一条记录
	 * @param position
	 * @return void
	 * 
	 */
	private void getDelRecord(final int position) {
		// The left button confirms and the right one cancels, and a touch outside the dialog does
		// not dismiss it.
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		builder.withTitle(mResources.getString(R.string.prompt));
		builder.withMessage(mResources.getString(R.string.whether_delete_record));
		builder.withDuration(500);
		builder.withEffect(Effectstype.RotateBottom);
		builder.isCancelableOnTouchOutside(false);
		builder.withButtonLeftText(mResources.getString(R.string.sure));
		builder.withButtonRightText(mResources.getString(R.string.cancel));
		builder.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list position is passed to db.delete, and the list is then reloaded from the
				// table.
				db.delete(SEARCH_TABLE, position);
				mList = db.searchquery(SEARCH_TABLE, SEARCH_TABLE_ITEM);
				mAdapter.SearchRefreshList(mList);
				builder.dismiss();
			}
		});
		builder.setButtonRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.show();

	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 去掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 指定内容页面
		setContentView(R.layout.activity_search);
		mActivity = this;
		// getDelRecord uses these resources for the dialog title, message and button texts.
		mResources = getResources();
		// This is read before any search can be launched, because onClick and onItemClick both
		// branch on it.
		isgoods = this.getIntent().getBooleanExtra("tag", true);
		// 初始化TOP
		initTop();
		// 初始化视图
		initView();
		// 点击返回时事件
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
