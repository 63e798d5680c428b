/*
 * Lists the user's saved products and lets the user remove one or open its product page. onCreated
 * reads the session id once, sets up the header and calls initData, which fetches the list and
 * installs a new adapter on each successful load. That adapter's cancel callback passes a row
 * position to getCancelCollection, which deletes the matching record and, on success, calls
 * initData again to reload. Positions from both the cancel callback and row taps index into mList,
 * the data behind the current adapter.
 */
package com.aldetra.myeat.widget.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.CollectionEntity;
import com.aldetra.myeat.frame.entity.CollectionListEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.collection.adapter.CollectionListAdapter;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.product.ProductActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	// 变量声明
	private Activity mActivity;

	// 布局组件
	private ListView mListView;

	// 变量
	private List<CollectionListEntity> mList;
	/**
	 * Read only once in onCreated; the load and delete requests both reuse it.
	 */
	private String session_id;

	/**
	 * 设置头部
	 */
	private void initTop() {
		// 初始化头部组件
		View mView = findViewById(R.id.collection_top);
		TopManager manager = new TopManager(mView);
		// 设置是否显示
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setTitle(R.string.my_collection);
		// 设置监听器
		manager.setLeftImageOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header's left image closes the screen through the app's finishLastActivity,
				// the same call the back key uses.
				app.finishLastActivity();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// mList stays the list the adapter shows until the response replaces both.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getCollectionUrl(session_id)).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<CollectionEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					CollectionEntity entity = (CollectionEntity) list.get(0);
					// 1 means success and -1 means the session is invalid; any other value leaves
					// the list untouched.
					if (entity.getFlag() ==1) {
						mList = entity.getGoods_list();
						CollectionListAdapter mAdapter = new CollectionListAdapter(
								mActivity, imageLoader, options, listener,
								mList);
						mListView.setAdapter(mAdapter);
						// A listener is set on each new adapter, and the position it reports is
						// used as an index into the current mList.
						mAdapter.setCollectionListener(new CollectionListAdapter.CollectionListener() {
							@Override
							public void OnCliclCancel(int position) {
								getCancelCollection(position);
							}
						});
					}else if(entity.getFlag() == -1){
						// Unlike the personal center, this login intent carries no "index" extra;
						// the server's message is shown alongside it.
						Intent intent = new Intent(mActivity,LoginActivity.class);
						startActivity(intent);
						ToastUtils.show(mActivity, entity.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 设置取消收藏
	 */
	private void getCancelCollection(int position) {
		// The record id (rec_id), not the goods_id, identifies the saved entry on the delete
		// request.
		String rec_id = mList.get(position).getRec_id();
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getCollectionDelUrl(session_id, rec_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo info = (ReturnInfo) list.get(0);

					// A positive flag means the entry was removed, so the whole list is reloaded;
					// otherwise only the server message is shown and the list stays as it is.
					if (info.getFlag() > 0) {
						ToastUtils.show(mActivity, info.getMessage());
						initData();
					} else {
						ToastUtils.show(mActivity, info.getMessage());
					}
				}
			}
		});
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collection);

		mActivity = this;

		mListView = (ListView) findViewById(R.id.collection_list);

		// 设置列表监听事件
		mListView.setOnItemClickListener(this);

		// 获取sessionid
		session_id = app.SessionId;

		// 设置头部
		initTop();

		// 获取数据
		initData();

		// Back键监听器
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, ProductActivity.class);
		// goods_id is taken from the tapped row's entry in mList, which backs the adapter shown.
		intent.putExtra("goods_id", mList.get(position).getGoods_id());
		startActivity(intent);
	}

}
