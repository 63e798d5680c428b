/*
 * Shows the signed-in user's profile summary (avatar, name, rank badge, points, balance) and two
 * menu lists that open other screens. onCreated loads the layout and wires every view through
 * initView, and onResume then checks the app's session id: if it is empty the login screen opens,
 * otherwise initData requests the profile and fills the views and the string fields. onItemClick
 * and onClick pass those fields as extras, so a tap made before the first response arrives sends
 * null values. The back key is handed to the containing activity.
 */
package com.aldetra.myeat.widget.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.view.CircleImageView;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.PersonEntity;
import com.aldetra.myeat.widget.address.AddressManagementActivity;
import com.aldetra.myeat.widget.balance.BalanceActivity;
import com.aldetra.myeat.widget.collection.CollectionActivity;
import com.aldetra.myeat.widget.coupon.CouponActivity;
import com.aldetra.myeat.widget.exchange.ExchangeActivity;
import com.aldetra.myeat.widget.information.ChangeInfoActivity;
import com.aldetra.myeat.widget.integral.IntegralActivity;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.master.MasterActivity;
import com.aldetra.myeat.widget.more.adapter.MoreAdapter;
import com.aldetra.myeat.widget.order.OrderListActivity;
import com.aldetra.myeat.widget.recharge.RechargeWayActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: PersonalCenterActivity
 * @Description: 个人中心
 * 
 */

public class PersonalCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	// 变量声明
	private Activity mActivity;

	// 个人信息组件
	private RelativeLayout mBtnUser;
	/**
	 * Round avatar view, filled from the avatar path in the profile response or with the default
	 * image when that path is empty.
	 */
	private CircleImageView mIcon;
	private TextView mUsername;
	private ImageView mLevel;
	private TextView mIntegral;
	private TextView mBalance;

	private LinearLayout mBtnIntegral;
	private LinearLayout mBtnExchange;
	private LinearLayout mBtnBalance;

	private NoScrollListView mListView1;
	private NoScrollListView mListView2;
	private MoreAdapter mAdapter1;
	private MoreAdapter mAdapter2;
	/**
	 * Parallel arrays: icon1[i] and title1[i] form row i of the first list (likewise
	 * icon2/title2), and onItemClick's switch cases rely on this same row order.
	 */
	private int[] icon1;
	private int[] icon2;
	private int[] title1;
	private int[] title2;
	/**
	 * Copied from the latest profile response and null until the first one arrives; onClick and
	 * onItemClick send them as intent extras.
	 */
	private String avatar;
	private String phone;
	private String username;
	private String userid;
	private String integral;
	private String balance;
	private String user_rank;

	/**
	 * Re-read from the app on every onResume, so a login made while this screen was hidden takes
	 * effect when it comes back.
	 */
	private String session_id;

	/**
	 * Runs on each return to this screen, so the profile is fetched again every time, for example
	 * after ChangeInfoActivity closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		session_id = app.SessionId;
		if (StringUtils.isEmpty(session_id)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			// The same extra is set when the server reports a negative flag in initData, so both
			// ways of reaching login look the same.
			intent.putExtra("index", true);
			startActivity(intent);
		} else {
			initData();
		}
	}

	private void initData() {
		// The response is parsed as a list of PersonEntity, and only its first element is read
		// below.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getPersonalCenterUrl(session_id)).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<PersonEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> list) {
				// A null or empty list changes nothing, and the views keep whatever they showed
				// before.
				if (list != null && list.size() > 0) {
					PersonEntity entity = (PersonEntity) list.get(0);
					if (entity != null) {
						// A negative flag is handled as a lost session and sends the user to
						// login; zero or above counts as success.
						if (entity.getFlag() < 0) {
							Intent intent = new Intent(mActivity,
									LoginActivity.class);
							intent.putExtra("index", true);
							startActivity(intent);
						} else {
							avatar = entity.getAvatar();
							username = entity.getUser_name();
							phone = entity.getMobile_phone();
							userid = entity.getUser_id();
							integral = entity.getPay_points();
							balance = entity.getUser_money();
							user_rank = entity.getUser_rank();
							
							// Maps the rank text to a badge, e.g. "3" gives the gold image; an
							// empty rank, or a number outside 1–4, leaves the badge image as it
							// was.
							if (!TextUtils.isEmpty(user_rank)) {
								int rank = Integer.valueOf(user_rank);
								if (rank == 1) {
									mLevel.setImageResource(R.drawable.bronze);//黄铜
								} else if (rank == 2) {
									mLevel.setImageResource(R.drawable.silver);//白银
								} else if (rank == 3) {
									mLevel.setImageResource(R.drawable.gold);//黄金
								} else if (rank == 4) {
									mLevel.setImageResource(R.drawable.diamond);//钻石
								}
							}
							
							// Stores the user id in preferences under the key "user_id" on each
							// successful load.
							PreferencesUtils.putString(mActivity, "user_id", userid);
							mUsername.setText(username);
							mIntegral.setText(integral);
							mBalance.setText(balance);
							
							// A path starting with "http" is loaded as is; any other path is taken
							// as relative and prefixed with the app's host, e.g. "img/a.jpg"
							// becomes host + "img/a.jpg".
							if (StringUtils.isNotEmpty(avatar)) {
								if (avatar.startsWith("http")) {
									imageLoader.displayImage(avatar, mIcon,options, listener);
									LogUtils.e("avatar=", avatar);
								} else {
									imageLoader.displayImage("http://www.app-host.example/"+avatar, mIcon,options, listener);
									LogUtils.e("avatar=", "http://www.app-host.example/"+avatar);
								}
							}else{
								mIcon.setImageResource(R.drawable.img_default);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 初始化点击按钮
		mBtnUser = (RelativeLayout) findViewById(R.id.personal_center_user_btn);
		mIcon = (CircleImageView) findViewById(R.id.personal_center_user_icon);
		mUsername = (TextView) findViewById(R.id.personal_center_user_name);
		mLevel = (ImageView) findViewById(R.id.personal_center_user_level);
		mIntegral = (TextView) findViewById(R.id.personal_center_user_integral);
		mBalance = (TextView) findViewById(R.id.personal_center_user_balance);
		mBtnIntegral = (LinearLayout) findViewById(R.id.personal_center_integral_btn);
		mBtnExchange = (LinearLayout) findViewById(R.id.personal_center_exchange_btn);
		mBtnBalance = (LinearLayout) findViewById(R.id.personal_center_balance_btn);

		// 初始化ListView
		mListView1 = (NoScrollListView) findViewById(R.id.personal_center_list1);
		mListView2 = (NoScrollListView) findViewById(R.id.personal_center_list2);
		// The fourth row (recipes) reuses the order icon, so list 1 has four rows and list 2 has
		// three.
		icon1 = new int[] { R.drawable.personal_center_my_coupon,// 我的优惠券
				R.drawable.personal_center_my_collection,// 我的收藏
				R.drawable.personal_center_my_order,// 我的订单
				R.drawable.personal_center_my_order,};// 我的处方单
		icon2 = new int[] { R.drawable.personal_center_recharge,// 在线充值
				R.drawable.personal_center_my_address,// 地址管理
				R.drawable.personal_center_customer_service, // 客服热线
		};
		title1 = new int[] { R.string.my_coupon, R.string.my_collection,
				R.string.my_order, R.string.my_recipe};
		title2 = new int[] { R.string.online_recharge,
				R.string.address_management, R.string.customer_service, };
		mAdapter1 = new MoreAdapter(mActivity, icon1, title1);
		mAdapter2 = new MoreAdapter(mActivity, icon2, title2);
		mListView1.setAdapter(mAdapter1);
		mListView2.setAdapter(mAdapter2);

		// Both lists share this activity as listener; onItemClick tells them apart by comparing
		// parent with each list.
		mListView1.setOnItemClickListener(this);
		mListView2.setOnItemClickListener(this);

		// 设置事件
		mBtnUser.setOnClickListener(this);
		mBtnIntegral.setOnClickListener(this);
		mBtnExchange.setOnClickListener(this);
		mBtnBalance.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		if (parent == mListView1) {
			switch (position) {
			case 0:// 我的优惠券
				intent = new Intent(mActivity, CouponActivity.class);
				intent.putExtra("user_id", userid);
				break;
			case 1:// 我的收藏
				intent = new Intent(mActivity, CollectionActivity.class);
				break;
			case 2:// 我的订单
				intent = new Intent(mActivity, OrderListActivity.class);
				break;
			case 3:// 我的处方单
				intent = new Intent(mActivity, MasterActivity.class);
				intent.putExtra("user_id", userid);
				intent.putExtra("title", getString(R.string.my_recipe));
				break;
			default:
				break;
			}
		}
		if (parent == mListView2) {
			switch (position) {
			case 0:// 在线充值
				intent = new Intent(mActivity, RechargeWayActivity.class);
				break;
			case 1:// 地址管理
				intent = new Intent(mActivity, AddressManagementActivity.class);
				break;
			case 2:// 客服热线
				// ACTION_CALL dials the service line at once, with no dialer confirmation, and
				// Android requires the CALL_PHONE permission for it.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-0000-000"));
				break;
			default:
				break;
			}
		}
		// A position with no case leaves intent null, so nothing opens.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.personal_center_user_btn:// 个人信息
			intent = new Intent(mActivity, ChangeInfoActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("phone", phone);
			intent.putExtra("avatar", avatar);
			break;
		case R.id.personal_center_integral_btn:// 积分
			intent = new Intent(mActivity, IntegralActivity.class);
			// The "code" extra carries the displayed points text here and the balance text in the
			// balance case.
			intent.putExtra("code", integral);
			intent.putExtra("user_id", userid);
			break;
		case R.id.personal_center_balance_btn:// 余额
			intent = new Intent(mActivity, BalanceActivity.class);
			intent.putExtra("code", balance);
			break;
		case R.id.personal_center_exchange_btn:// 兑换
			intent = new Intent(mActivity, ExchangeActivity.class);
			intent.putExtra("user_id", userid);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_center);

		mActivity = this;

		// 初始化界面
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is delegated to the activity that getParent returns, so that container decides
			// what back does while this screen is embedded in it.
			return getParent().onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
