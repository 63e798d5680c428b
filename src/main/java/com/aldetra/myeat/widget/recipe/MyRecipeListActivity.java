/*
 * Shows the signed-in user's own recipes as a paged, swipeable list that is fetched from the
 * cookbook server one page at a time into mList. initData asks for page mPage with the current
 * session_id and appends the rows it gets back; a pull down starts again from page 1, and a pull
 * up moves to the next page. Tapping a row records it in the local "history" table and opens
 * RecipeActivity for its cbk_id. The swipe action asks for confirmation, deletes the recipe on the
 * server, and only then removes the row. The top-right button either sends the user to login or
 * gets a new recipe id and opens UpLoadActivity.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.entity.UploadCbkid;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.frame.view.SwipeListView;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter;
import com.aldetra.myeat.widget.recipe.adapter.MyRecipeListAdapter.onRightItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyRecipeListActivity extends BaseActivity implements
		OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		OnClickListener, onRightItemClickListener {
	private PullToRefreshView mPullToRefreshView;
	private SwipeListView mListView;
	private MyRecipeListAdapter mAdapter;
	private Activity mActivity;
	/**
	 * The one list behind the adapter; the positions passed to the click and swipe callbacks are
	 * indexes into it.
	 */
	private List<RecipeListEntity> mList;
	/**
	 * The page number sent to the server, counted from 1, and set back to 1 every time mList is
	 * cleared.
	 */
	private int mPage = 1;
	/**
	 * Copied from app.SessionId in onCreated and onResume; when it is empty, the add button goes
	 * to login instead of calling the server.
	 */
	private String session_id;
	private Resources mResources;
	private DBHelper db;

	@Override
	protected void onResume() {
		super.onResume();
		// A login done on another screen takes effect on return.
		session_id = app.SessionId;
		// Reload from the first page when returning to an already filled list
		if (mList.size() > 0) {
			mList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			initData();
		}
	}

	private void initData() {
		// Builds the list URL from session_id and mPage, so with mPage 2 the query ends in
		// "&page=2"; the response is parsed as ArrayList<RecipeListEntity>.
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=mycookbooks&session_id="
						+ session_id + "&page=" + String.valueOf(mPage))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<RecipeListEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> objects) {
		    	// For a non-empty page, each entity is appended and then a new adapter is built
		    	// over the whole of mList, so after page 2 the list shows pages 1 and 2 together;
		    	// the swipe listener is set again on each new adapter.
		    	if (objects != null&&objects.size()>0) {
					for (int i = 0; i < objects.size(); i++) {
						RecipeListEntity entity = (RecipeListEntity) objects
								.get(i);
						mList.add(entity);
					}
					mAdapter = new MyRecipeListAdapter(mActivity, imageLoader,
							options, listener, mList,
							mListView.getmRightViewWidth());
					mListView.setAdapter(mAdapter);
					mAdapter.setOnRightItemClickListener(MyRecipeListActivity.this);
		    	}else{
		    		// A null or empty reply on page 1 means the user has no recipes; on a later
		    		// page it means there are no more pages, and each case shows its own toast.
		    		if (mPage==1) {
		    			ToastUtils.show(mActivity,"暂无数据");
				    }else{
				    	ToastUtils.show(mActivity,"没有更多了");
				    }
		    	}
			}
		});
	}

	/**
	 * The activity handles row taps and both pull directions itself.
	 */
	private void initView() {
		mListView = (SwipeListView) findViewById(R.id.myrecipe_list);
		mListView.setOnItemClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.myrecipelist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Both top-bar images send their clicks to onClick, which tells them apart by the view ids
	 * top_bar_left and top_bar_right.
	 */
	private void initTop() {
		View mView = findViewById(R.id.recipe_list_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.my_recipe);
		manager.setRightImageResource(R.drawable.add);
		manager.setRightImageVisibility(View.VISIBLE);
		manager.setRightImageOnClick(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The history row is inserted before RecipeActivity starts, and the cbk_id extra is the
		// one RecipeActivity reads in onCreated.
		Intent intent = new Intent(mActivity, RecipeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cbk_id", mList.get(position).getCbk_id());
		intent.putExtras(bundle);
		db.insert("history", mList.get(position));
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay the list is emptied, the adapter is told about it, and page 1 is
		// requested; onHeaderRefreshComplete is called as soon as the request has been issued, not
		// when its reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mPage = 1;
				initData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page after a 1000 ms delay; the listener in initData appends the new
		// rows to the ones already shown.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPage++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.top_bar_right:
			// With no session the user is sent to LoginActivity and no request is made; onResume
			// picks up the new session on return.
			if (StringUtils.isEmpty(session_id)) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				// Posts a single "name" field to cbk_upload; the reply is parsed as a list of
				// UploadCbkid and only its first element is read.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", "菜谱名称");
				HttpRequest request = new HttpRequest.Builder(
						mActivity,
						"http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=cbk_upload&session_id="
								+ session_id)
						.postValue(map)
						.isShowAnimation(true)
						.listType(new TypeToken<ArrayList<UploadCbkid>>() {
						}.getType()).builder();
				request.addDataListListener(new GetDataListListener() {
					@Override
					public void getDataList(ArrayList<Object> objects) {
						if (objects != null&&objects.size()>0) {
							UploadCbkid entity = (UploadCbkid) objects.get(0);
							int flag = entity.getFlag();
							// Flag 2 opens UpLoadActivity with the id the server returned, flag -1
							// shows the server's error text, and any other flag does nothing.
							if (2 == flag) {
								String cbk_id = entity.getCbk_id();
								Intent intent = new Intent(mActivity,
										UpLoadActivity.class);
								Bundle buddle = new Bundle();
								buddle.putString("cbk_id", cbk_id);
								intent.putExtras(buddle);
								startActivity(intent);
							} else if (-1 == flag) {
								ToastUtils.show(MyRecipeListActivity.this,
										entity.getError());
							}
						}
					}
				});
			}

			break;
		}
	}

	@Override
	public void onRightItemClick(View v, final int position) {
		  // The dialog can't be closed with back or by touching outside it, so the user has to
		  // pick a button: left confirms, right cancels.
		  final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
          builder.withTitle(mResources.getString(R.string.prompt));
          builder.withMessage("确定要删除该菜谱吗？");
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
					// The drop_book request uses the cbk_id of the row at the position captured
					// when the dialog was opened.
					HttpRequest request = new HttpRequest.Builder(
							mActivity,
									"http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=drop_book&cbk_id="+mList.get(position).getCbk_id())
									.isShowAnimation(true)
									.listType(new TypeToken<ArrayList<ReturnInfo>>() {
									}.getType()).builder();
					request.addDataListListener(new GetDataListListener() {
						@Override
						public void getDataList(ArrayList<Object> objects) {
							if (objects != null&&objects.size()>0) {
								ReturnInfo info=(ReturnInfo) objects.get(0);
								int flag=info.getFlag();
								// Both branches show the server's message, but only a positive
								// flag removes the row at position and hands the shorter list to
								// the adapter.
								if (flag>0) {
									ToastUtils.show(mActivity, info.getMessage());
									mList.remove(position);
									mAdapter.RefreshList(mList);
								}else{
									ToastUtils.show(mActivity, info.getMessage());
								}
							}
						}
					});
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
	protected void onCreated(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView. mList and db are created
		// before initView and initData because the callbacks those set up read them, and
		// session_id is read before initData because it goes into the URL.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myrecipe_list);
		mActivity = this;
		mResources=getResources();
		mList = new ArrayList<RecipeListEntity>();
		db = new DBHelper(mActivity);
		initView();
		session_id = app.SessionId;
		initTop();
		initData();
		// The back key finishes the screen through app.finishLastActivity, the same way the left
		// top-bar button does.
		mBackListener = new KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
