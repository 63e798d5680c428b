/*
 * Finds nearby stores and returns the one the user taps to the caller. onCreated sets up the views
 * and title, then starts a location request with the Baidu location client. On the first non-null
 * fix, the coordinates are stored as strings, initData posts them as lng/lat to the store URL, and
 * the client stops. Each response replaces mList and the adapter and shows the store count.
 * Pull-down and pull-up both reload with the saved coordinates, or request a new fix if none is
 * stored. A tap records selectedId, puts the store fields on the launching intent and finishes
 * with result code 1.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.LocationStoreEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.recipe.adapter.StoreListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationStoreActivity extends BaseActivity implements
		OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		OnClickListener {

	/**
	 * The field is static, so the last picked id outlives this screen and can be read by other
	 * classes. It is overwritten on each tap.
	 */
	public static String selectedId;
	private Activity mActivity;
	private StoreListAdapter mAdapter;
	private List<LocationStoreEntity> mList;
	private PullToRefreshView mPullToRefreshView;
	private AbsListView mListView;
	/**
	 * These coordinates hold the fix as text, e.g. a latitude of 39.9 becomes "39.9". They stay
	 * null until the first fix, and the refresh handlers check latitude to decide whether to
	 * locate again.
	 */
	private String longtitude;
	private String latitude;
	private TextView totalCount;
	private LocationClient locationClient;
	private void initData(String longtitude,String latitude) {
		// The coordinates are sent as POST values rather than in the query string.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("lng", longtitude);
		map.put("lat", latitude);
		HttpRequest request = new HttpRequest.Builder(mActivity,Config.getLocationStoreUrl())
		.postValue(map).
		isShowAnimation(true)
				.listType(new TypeToken<ArrayList<LocationStoreEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				// Each response starts a new list, so results never accumulate and pull-up reloads
				// the same set. For a null or empty response, the adapter and count label are left
				// as they were.
				mList = new ArrayList<LocationStoreEntity>();
				if (objects != null && objects.size() > 0) {
					for (int i = 0; i < objects.size(); i++) {
						LocationStoreEntity entity = (LocationStoreEntity) objects
								.get(i);
						// Null entries are skipped, so the count only includes real stores.
						if (entity != null) {
							mList.add(entity);
						}

					}
					mAdapter = new StoreListAdapter(mActivity, mList);
					((ListView) mListView).setAdapter(mAdapter);
					if(mList != null){
						// For example, five stores display as "共5家".
						totalCount.setText("共" + mList.size() + "家");
					}
				}

			}
		});

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.store_list);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.storelist_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		totalCount = (TextView) findViewById(R.id.store_total_count);
	}

	private void initTop() {
		View mView = findViewById(R.id.store_list_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle("附近店铺");
		manager.setLeftImageOnClick(this);
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mList, which the last non-empty response also gave to the adapter.
		LocationStoreEntity entity = mList.get(position);
		selectedId = entity.getStore_id();
		mAdapter.RefreshList(mList);
		// The launching intent is reused as the result data. The caller sees result code 1 with
		// the store's name, id, address and phone extras.
		Intent intent = getIntent();
		intent.putExtra("store_name", entity.getStore_name());
		intent.putExtra("store_id", entity.getStore_id());
		intent.putExtra("store_address", entity.getStore_address());
		intent.putExtra("store_phone", entity.getStore_phone());
		setResult(1, intent);
		// This closes with finish() rather than app.finishLastActivity, so the result goes back to
		// the caller.
		finish();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mList != null) {
					mList.clear();
				}
				// Without a fix there is nothing to send, so a new location request is made; its
				// listener loads the data once coordinates arrive.
				if(latitude == null  || "".equals(latitude)){
					getLocation();
				}else{
					initData(longtitude, latitude);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Pull-up repeats the same request, since this list is not paged.
				if(latitude == null  || "".equals(latitude)){
					getLocation();
				}else{
					initData(longtitude, latitude);
				}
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
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_list);
		mActivity = this;
		initView();
		initTop();
		// getLocation runs after initView, because the response callback fills mListView and
		// totalCount.
		getLocation();
	}
	
	private void getLocation() {
		// Each call creates, configures and starts a new client and stores it in locationClient.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// With this coordinate type, the lat/lng sent to the server are in Baidu's bd09ll system.
		option.setCoorType("bd09ll"); // 设置坐标类型
  		locationClient.setLocOption(option);
  		locationClient.registerLocationListener(new BDLocationListener() {
				
				@Override
				public void onReceiveLocation(BDLocation location) {
					// The client is stopped after the first non-null fix, so each getLocation
					// triggers at most one store request.
					if (null != location) {
						latitude = location.getLatitude()+"";
						longtitude = location.getLongitude()+"";
						initData(longtitude, latitude);
						locationClient.stop();
					}
				}
			});
		locationClient.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This stops the client if it is still waiting for a fix when the screen is destroyed.
		if(locationClient.isStarted()){
			locationClient.stop();
		}
	}

}
