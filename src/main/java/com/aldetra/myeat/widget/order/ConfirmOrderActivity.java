/*
 * Confirms a cart order before submission. On create and on each restart it loads the cart summary
 * for the current session and fills the price texts and the goods list. The user picks a delivery
 * or pickup store, a payment method and a coupon through other screens or a dialog. Those choices
 * return through onActivityResult or the dialog into the fields method, store_id, bonus_id and
 * itemsId, which getSubmit reads to build the submit request. The isSubmit flag lets one submit
 * through until the activity restarts.
 */
package com.aldetra.myeat.widget.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ConfirmOrderEntity;
import com.aldetra.myeat.frame.entity.ConfirmOrderGoodsListEntity;
import com.aldetra.myeat.frame.entity.SubmitOrderEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.coupon.CouponListSelActivity;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.order.adapter.ConfirmOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in onCreated before initData runs, and used as the context for requests, dialogs and
	 * intents.
	 */
	public static Activity mActivity;
	/**
	 * Payment method labels from a resource array; the entry shown first is index 0.
	 */
	private String[] items;
	/**
	 * One-based payment code sent as the payment parameter. Picking dialog position 2 stores 3,
	 * and the default 1 matches the initially shown items[0].
	 */
	private int itemsId = 1;
	private boolean isSubmit = true;
	/**
	 * Zero means delivery and any other value means store pickup, as set from the
	 * PeisongMethodActivity result; getSubmit chooses its shipping fields from it.
	 */
	private int method = 0;
	private LinearLayout mBtnAddress;
	private RelativeLayout selectConpon;
	private TextView mConsignee, mAddress, mTotalPrice, mFreight, mTotal;
	private TextView mMethods, peisongMethod, mSubmit, couponName;
	private String session_id;
	private LinearLayout mBtnMethod;
	private NoScrollListView mListView;
	private EditText mNote;
	private List<ConfirmOrderGoodsListEntity> mGoodsList;
	private ConfirmOrderAdapter mAdapter;
	private CheckBox useConpon;
	/**
	 * Assigned only when a pickup store is returned, and sent only when method is non-zero.
	 */
	private String store_id;
	/**
	 * Taken from the coupon screen's cat_id extra and appended to the submit URL.
	 */
	private String bonus_id;

	/**
	 * Must run before initData, because the response callback writes into the views bound here.
	 */
	private void initView() {
		mBtnAddress = (LinearLayout) findViewById(R.id.confirm_order_address_btn);
		mConsignee = (TextView) findViewById(R.id.confirm_order_consignee);
		mAddress = (TextView) findViewById(R.id.confirm_order_address);
		mListView = (NoScrollListView) findViewById(R.id.confirm_order_list);
		mBtnMethod = (LinearLayout) findViewById(R.id.confirm_order_select_method);
		mMethods = (TextView) findViewById(R.id.confirm_order_methods);
		mTotalPrice = (TextView) findViewById(R.id.confirm_order_total_price);
		mFreight = (TextView) findViewById(R.id.confirm_order_freight);
		mTotal = (TextView) findViewById(R.id.confirm_order_total);
		mSubmit = (TextView) findViewById(R.id.confirm_order_submit);
		mNote = (EditText) findViewById(R.id.confirm_order_note);
		useConpon = (CheckBox) findViewById(R.id.use_coupond);
		selectConpon = (RelativeLayout) findViewById(R.id.select_coupond);
		couponName = (TextView) findViewById(R.id.tv_coupond);

		mBtnAddress.setOnClickListener(this);
		mBtnMethod.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		selectConpon.setOnClickListener(this);
		mConsignee.setText(R.string.consignee);
		mAddress.setText(R.string.address);
		useConpon.setOnCheckedChangeListener(this);

		items = getResources().getStringArray(R.array.payment_methods);
		mMethods.setText(items[0]);
		// Used only by onActivityResult to show which delivery mode was chosen.
		peisongMethod = (TextView) findViewById(R.id.peisong_method);
	}

	@Override
	protected void onRestart() {
		// Reloads the summary after returning from another screen, with the session a login there
		// may have started, and re-enables submit so another attempt is possible.
		session_id = app.SessionId;
		initData();
		isSubmit = true;// 代表可点击;
		super.onRestart();
	}



	private void initData() {
		// Opens login when there is no session, and sends no request until there is one.
		if (StringUtils.isEmpty(session_id)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
			return;
		}
		// The response is parsed as a list of ConfirmOrderEntity, and only its first element is
		// read.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getConfirmOrderUrl(session_id))
				.listType(
						new TypeToken<ArrayList<ConfirmOrderEntity>>() {
						}.getType()).builder();

		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {

				// A null or empty response leaves the screen unchanged.
				if (null != list && list.size() > 0) {
					ConfirmOrderEntity re = (ConfirmOrderEntity) list.get(0);
					// Each successful load builds a new adapter, replacing any goods list shown
					// before the restart.
					if (re.getFlag() == 0) {
						mTotalPrice.setText("总价:" + re.getTotal());
						mFreight.setText("运费:" + re.getShipping_fee());
						mTotal.setText("合计:" + re.getGoods_amount());
						mGoodsList = re.getGoods_list();
						mAdapter = new ConfirmOrderAdapter(mActivity,
								imageLoader, options, listener, mGoodsList);
						mListView.setAdapter(mAdapter);
					} else {
						// An empty cart returns result code 2 with index 2 to the caller and
						// closes this screen. Flag -4 only shows a toast, and other non-zero flags
						// are ignored.
						if (re.getFlag() == -3) {
							ToastUtils.show(mActivity, "购物车中没有商品");
							Intent intent = getIntent();
							intent.putExtra("index", 2);
							setResult(2, intent);
							finish();
						} else if (re.getFlag() == -4) {
							ToastUtils.show(mActivity, "收货人信息填写不完整");
						}
					}
				}
			}
		});
	}

	private void initTop() {
		View mView = findViewById(R.id.confirm_order_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.confirm_order);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 is matched in onActivityResult to read the chosen delivery mode and
		// address.
		case R.id.confirm_order_address_btn:
			Intent intent = new Intent(mActivity, PeisongMethodActivity.class);
			intent.putExtra("index", true);
			startActivityForResult(intent, 1);
			break;
		case R.id.confirm_order_select_method:
			getSelectDialog();
			break;
		// Request code 0 is matched in onActivityResult to read the chosen coupon.
		case R.id.select_coupond:
			Intent intent2 = new Intent(this, CouponListSelActivity.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.confirm_order_submit:
			
			// The first tap sends and clears the flag, so later taps do nothing until onRestart
			// sets it again. The flag is also cleared when getSubmit only opens login, and
			// returning from login restarts this screen.
			if (isSubmit) {				
				getSubmit();
				isSubmit = false;
			}
			break;
		// The top-left button acts the same as the back key handler set in onCreated.
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		}
	}

	private void getSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.select_method);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Converts the zero-based list position to the one-based code kept in itemsId.
				itemsId = which + 1;
				mMethods.setText(items[which]);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void getSubmit() {
		// As in initData, login is opened and no submit request is sent.
		if (StringUtils.isEmpty(session_id)) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
			return;
		}
		String note = mNote.getText().toString().trim();
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		// Delivery sends shipping "1". Pickup sends "4" together with the store_id returned by the
		// method screen.
		if (method == 0) {			
			map.put("shipping", "1");			
		} else {
			map.put("shipping", "4");		
			map.put("store_id", store_id);
		}
		map.put("postscript", note);
		
		// The session, coupon and payment code go in the query string, for example itemsId 2 gives
		// "&payment=2". Shipping, note and store go in the POST body.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getSubmitOrderUrl(session_id) + "&bonus_id="+bonus_id+"&payment=" + String.valueOf(itemsId))
				.postValue(map).listType(new TypeToken<ArrayList<SubmitOrderEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (null != list && list.size() > 0) {
					SubmitOrderEntity re = (SubmitOrderEntity) list.get(0);
					// Only flag 1 opens the order details with order_id and index 1. The server
					// message is shown as a toast for every flag, including 0.
					if (re.getFlag() != 0) {
						if (re.getFlag() == 1) {
							Intent intent = new Intent(mActivity,
									OrderInfoActivity.class);
							intent.putExtra("order_id", re.getOrder_id());
							intent.putExtra("index", 1);
							startActivity(intent);
						}
					}
					ToastUtils.show(mActivity, re.getMessage());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 1) {
				// A result without a method extra defaults to 0, which is treated as delivery.
				method = data.getIntExtra("method", 0);
				if (method == 0) {
					mConsignee.setText("收货人:"+data.getStringExtra("name"));
					mAddress.setText("地址:"+data.getStringExtra("address"));
					peisongMethod.setText(R.string.method_songhuo);
					// Freight is shown for delivery and hidden for store pickup.
					mFreight.setVisibility(View.VISIBLE);
				} else {
					mConsignee.setText("店铺名:"+data.getStringExtra("name"));
					mAddress.setText("地址:"+data.getStringExtra("address"));					
					store_id = data.getStringExtra("store_id");					
					peisongMethod.setText(R.string.method_ziti);
					mFreight.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == 0) {
			// Only result code 1 updates the coupon. Other codes keep the previous bonus_id and
			// label.
			if (resultCode == 1) {
				bonus_id = data.getStringExtra("cat_id");
				String type_name = data.getStringExtra("cat_name");		
				couponName.setText(type_name);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isSubmit = true;
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirm_order);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mActivity = this;
	
		
		// The session is read here and again on restart, so a later login is picked up.
		session_id = app.SessionId;
		initTop();
		initView();
		initData();
		
		// The hardware back key closes through the app in the same way as the top-left button.
		this.mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only shows or hides the coupon row. Unchecking does not clear bonus_id, so a coupon
		// chosen earlier is still sent.
		if (isChecked) {
			selectConpon.setVisibility(View.VISIBLE);
		} else {
			selectConpon.setVisibility(View.GONE);
		}
	}

}
