/*
 * Builds the home screen from several separate server requests and a location lookup. onCreated
 * wires up views and fragments, then starts the home, limited-time, mama and food-circle requests,
 * and each reply callback fills its own fragment or list. The limited-time reply also sets disTime
 * from the first item's end time and starts a background countdown, which posts to mHandler once a
 * second so the fragment can redraw. If no city is stored in preferences, a location client runs
 * until a city is found, then saves it and shows it in the top bar. Pull-down repeats every
 * request except the food circle.
 */
package com.aldetra.myeat.widget.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.net.HttpRequest.GetDataListener;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.view.HorizontalListView;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.entity.CategoryEntity;
import com.aldetra.myeat.frame.entity.GoodsListEntity;
import com.aldetra.myeat.frame.entity.GoodsTimeEntity;
import com.aldetra.myeat.frame.entity.HomeEntity;
import com.aldetra.myeat.frame.entity.MasterListEntity;
import com.aldetra.myeat.widget.category.CateListActivity;
import com.aldetra.myeat.widget.category.CategoryActivity;
import com.aldetra.myeat.widget.home.adapter.HomeFoodAdapter;
import com.aldetra.myeat.widget.home.adapter.HomeFunctionAdapter;
import com.aldetra.myeat.widget.home.adapter.HomeListAdapter;
import com.aldetra.myeat.widget.home.fragment.HotFragment;
import com.aldetra.myeat.widget.home.fragment.MamaFragment;
import com.aldetra.myeat.widget.home.fragment.PromotionFragment;
import com.aldetra.myeat.widget.home.fragment.XianshiFragment;
import com.aldetra.myeat.widget.image.ImageAdvFragment;
import com.aldetra.myeat.widget.location.LocationActivity;
import com.aldetra.myeat.widget.master.MasterActivity;
import com.aldetra.myeat.widget.order.OrderListActivity;
import com.aldetra.myeat.widget.recipe.ArticleCateListActivity;
import com.aldetra.myeat.widget.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnItemClickListener {

	private HorizontalListView mFunction;

	private HorizontalListView mFoodCircle;

	private TextView home_top_address_tv;

	private LinearLayout home_top_address;

	private ImageView home_top_search;

	private LinearLayout home_top_qr_code;

	private List<AdvEntity> mAdvList;

	private List<CategoryEntity> mCateList;

	private List<AdvEntity> mPromotionList;

	private List<GoodsListEntity> mHotList;

	/**
	 * Food-circle entries, rebuilt by initFoodData. onItemClick uses a tapped position in the
	 * horizontal list as an index into this list.
	 */
	private List<MasterListEntity> mList;

	private List<AdvEntity> mSpecialList;

	private List<GoodsListEntity> mPushList;

	private Activity mActivity;

	private ListView mListView;

	private ImageAdvFragment home_image_adv;

	private HotFragment home_hot;

	private MamaFragment home_mama;

	private XianshiFragment home_xianshi;

	private PullToRefreshView mPullToRefreshView;

	/**
	 * City name loaded from preferences in onCreated, where "" means none is stored; the location
	 * listener overwrites it.
	 */
	private String city = null;

	private LocationClient mLocationClient = null;
	private MyLocationListener mLocationListener;

	/**
	 * Seconds left until the limited-time promotion ends. It is static; initTime on the UI thread
	 * and the countdown thread both write it, and mHandler reads it.
	 */
	private static int disTime = 0;

	// 标识线程是否运行
	private boolean isRunning = false;

	/**
	 * Created during construction on the main thread, so messages posted by the countdown thread
	 * are handled there, where the fragment may be updated. what == 1 is the only code it acts on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				home_xianshi.setTimeThread(disTime);
			}
		}
	};

	/**
	 * Fetches only the first page of food-circle entries into a fresh mList and attaches a
	 * HomeFoodAdapter. Pull-down refresh does not call this, so the row stays as first loaded.
	 */
	private void initFoodData() {

		mList = new ArrayList<MasterListEntity>();
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				"http://www.shop.example/dwmobile/index.php?m=Cookbook&a=ept_list&page=1")
				.isShowAnimation(true).listType(new TypeToken<ArrayList<MasterListEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {

					for (int i = 0; i < objects.size(); i++) {
						MasterListEntity entity = (MasterListEntity) objects.get(i);
						mList.add(entity);
					}
					HomeFoodAdapter adapter = new HomeFoodAdapter(mActivity, imageLoader, options,
							listener, mList);
					mFoodCircle.setAdapter(adapter);
				}
			}
		});
	}
	
	/**
	 * Configures the client for bd09ll coordinates, address lookup and GPS, with a fix every 1000
	 * ms. It does not start the client; onCreated calls start right after.
	 */
	private void initLocation() {

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The client exists only when no city was stored at creation, hence the null check.
		// Stopping it here ends updates when the screen is no longer visible.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The first element of the reply is the whole home payload; it feeds the banner, hot items,
	 * category list and promotion fragment. The categories are also stored in the static
	 * CategoryActivity.mCateList, so that screen sees whatever this call loaded last.
	 */
	private void initData() {

		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getHomeUrl()).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<HomeEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {

					HomeEntity entity = (HomeEntity) objects.get(0);
					mAdvList = entity.getAdv();
					home_image_adv.initImageAdvData(imageLoader, options, listener, mAdvList);

					mHotList = entity.getHot();
					home_hot.initHotData(imageLoader, options, listener, mHotList);

					mCateList = entity.getCategory();
					CategoryActivity.mCateList = mCateList;
					HomeListAdapter mAdapter = new HomeListAdapter(mActivity, imageLoader, options,
							listener, mCateList);
					mListView.setAdapter(mAdapter);

					mPromotionList = entity.getPromotion_adv();
					mSpecialList = entity.getSpecial();
					((PromotionFragment) getSupportFragmentManager().findFragmentById(R.id.home_promotion))
							.initPromotionData(imageLoader, options, listener, entity.getPush(), mPromotionList, mSpecialList);
				}
			}
		});
	}

	/**
	 * Each non-empty reply builds a new mPushList, so a refresh replaces rows instead of
	 * duplicating them. An empty reply keeps the fragment's previous contents.
	 */
	private void initMamaData() {

		HttpRequest request = new HttpRequest.Builder(mActivity, Config.getMamaUrl())
				.isShowAnimation(true).listType(new TypeToken<ArrayList<GoodsListEntity>>() {
				}.getType()).builder();

		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {
					mPushList = new ArrayList<GoodsListEntity>();
					for (Object obj : objects) {
						GoodsListEntity entity = (GoodsListEntity) obj;
						mPushList.add(entity);
					}
					home_mama.initHotData(imageLoader, options, listener, mPushList);
				}
			}
		});

	}

	/**
	 * Unlike the other requests, this one parses a single GoodsTimeEntity object rather than a
	 * list. Its time list goes to the fragment, and the first entry's promote_end_date, read as a
	 * seconds timestamp, drives the countdown.
	 */
	private void initXianshiData() {

		HttpRequest request = new HttpRequest.Builder(mActivity, Config.getXianshiUrl())
				.isShowAnimation(true).classType(GoodsTimeEntity.class).builder();

		request.addDataListener(new GetDataListener() {

			@Override
			public void getData(Object object) {
				if (object != null) {
					GoodsTimeEntity gte = (GoodsTimeEntity) object;
					home_xianshi.initHotData(imageLoader, options, listener, gte.getTime());

					if (gte.getTime() != null && gte.getTime().size() > 0) {
						String t = gte.getTime().get(0).getPromote_end_date();
						if (t != null && !"".equals(t)) {

							try {
								// A non-numeric or out-of-range value makes parseInt throw. The
								// exception is caught, and the countdown is not started.
								int st = Integer.parseInt(t);
								initTime(st);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * disTime is the end time minus the current time in seconds; an end 2 seconds away gives 2,
	 * and the loop then posts three ticks before disTime reaches -1. A negative value makes a new
	 * thread exit at once. If a thread is already running, only disTime changes, and that loop
	 * continues from the new value.
	 */
	private void initTime(int time) {
		// 获得当前时间
		int nowtime = (int) (System.currentTimeMillis() / 1000);
		disTime = time - nowtime;

		// 开启计时器线程，如果线程正在运行就不再开启一个新线程
		if (!isRunning) {
			new Thread(new TimeThread()).start();
		}
	}

	private class TimeThread implements Runnable {

		@Override
		public void run() {
			isRunning = true;
			// Each pass decrements first and then posts. The handler reads the static disTime when
			// it runs, not a value carried in the message.
			while (disTime >= 0) {
				disTime--;
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					isRunning = false;
				}
			}
			// Clearing the flag lets the next initTime call start a new countdown thread.
			isRunning = false;
		}
	}

	private void initView() {
		home_top_address = (LinearLayout) findViewById(R.id.home_top_address);
		home_top_address_tv = (TextView) findViewById(R.id.home_top_address_tv);

		home_top_search = (ImageView) findViewById(R.id.home_top_search);
		home_top_qr_code = (LinearLayout) findViewById(R.id.home_top_qr_code);

		home_top_address.setOnClickListener(this);
		home_top_search.setOnClickListener(this);
		home_top_qr_code.setOnClickListener(this);

		// Fragments are looked up by id from activity_home; the data callbacks call into them
		// without checking the result of these lookups.
		home_image_adv = (ImageAdvFragment) getSupportFragmentManager().findFragmentById(
				R.id.home_image_adv);
		home_hot = (HotFragment) getSupportFragmentManager().findFragmentById(R.id.home_hot);
		home_mama = (MamaFragment) getSupportFragmentManager().findFragmentById(R.id.home_mama);
		home_xianshi = (XianshiFragment) getSupportFragmentManager().findFragmentById(
				R.id.home_xianshi);

		mListView = (ListView) findViewById(R.id.home_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setFooterVisibility();
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mFunction = (HorizontalListView) findViewById(R.id.home_function);
		HomeFunctionAdapter mFAdapter = new HomeFunctionAdapter(mActivity);
		mFunction.setAdapter(mFAdapter);

		mFoodCircle = (HorizontalListView) findViewById(R.id.home_food_circle);
		mFoodCircle.setOnItemClickListener(this);

		findViewById(R.id.btn_new_goods).setOnClickListener(this);
		findViewById(R.id.btn_zaowan).setOnClickListener(this);
		findViewById(R.id.btn_women_school).setOnClickListener(this);
		findViewById(R.id.btn_my_order).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		// New-goods and zaowan both open the same category list screen, with no extras.
		case R.id.btn_new_goods:
			intent = new Intent(mActivity, CateListActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_zaowan:
			intent = new Intent(mActivity, CateListActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_women_school:
			intent = new Intent(mActivity, ArticleCateListActivity.class);
			intent.putExtra("code", true);
			startActivity(intent);
			break;

		case R.id.btn_my_order:
			intent = new Intent(mActivity, OrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_top_address:
			intent = new Intent(mActivity, LocationActivity.class);
			// Request code 1 is matched in onActivityResult to show the chosen city.
			startActivityForResult(intent, 1);
			break;
		case R.id.home_top_search:
			intent = new Intent(mActivity, SearchActivity.class);
			intent.putExtra("tag", true);
			startActivity(intent);
			break;
		case R.id.home_top_qr_code:
			intent = new Intent(mActivity, QRscanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the top-bar label is updated. A result with no data or no "city" extra is ignored.
		if (requestCode == 1 && data != null && data.hasExtra("city")) {
			home_top_address_tv.setText(data.getStringExtra("city"));

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// After a one-second delay, reruns the home, limited-time and mama requests, then marks
		// the header complete without waiting for their replies.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				initData();
				initXianshiData();
				initMamaData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull loads nothing; it only closes the footer.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		mActivity = this;
		getResources();

		initView();
		initData();
		initXianshiData();
		initMamaData();
		initFoodData();

		// An empty stored city starts a location lookup. Otherwise the saved city is shown and no
		// location client is created.
		city = PreferencesUtils.getString(mActivity, "city", "");
		if ("".equals(city)) {
			initLocation();
			mLocationClient.start();
		} else {
			home_top_address_tv.setText(city);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to the hosting parent activity instead of being handled here.
			return getParent().onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives a fix every second until one carries a city name. That city is saved under the
	 * "city" preference and shown in the top bar, and the client is stopped. Fixes without a city
	 * leave the client running.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				city = location.getCity();
				if (city != null) {
					PreferencesUtils.putString(mActivity, "city", city);
					mLocationClient.stop();
					home_top_address_tv.setText(city);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped member's page and passes their user_id. When that id matches the stored
		// own user_id and a session id exists, a my-recipe title is added as well.
		String myid = PreferencesUtils.getString(mActivity, "user_id");

		Intent intent = new Intent(this, MasterActivity.class);
		String user_id = mList.get(position).getUser_id();
		if (TextUtils.equals(user_id, myid) && !TextUtils.isEmpty(app.SessionId)) {
			intent.putExtra("title", getString(R.string.my_recipe));
		}
		intent.putExtra("user_id", user_id);
		startActivity(intent);
	}
}
