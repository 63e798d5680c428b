/*
 * Shows one order's details from the server and lets the user pay for it, confirm receipt of the
 * goods or cancel it. onCreated reads the order id and the "index" extra, builds the top bar and
 * the views, then calls initData. initData fills the views and stores the order, pay and shipping
 * statuses, and onRestart calls it again. onClick reads those statuses to decide what the pay
 * button does: WeChat pay for pay id 4, Alipay otherwise, or confirming receipt. Confirming,
 * cancelling and a reported Alipay success each send their own request, and their callbacks either
 * close the screen or reload the order.
 */
package com.aldetra.myeat.widget.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.lib.widget.alipay.AlipayManager;
import com.aldetra.lib.widget.alipay.PaySuccessListener;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.OrderGoodsListEntity;
import com.aldetra.myeat.frame.entity.OrderInfoEntity;
import com.aldetra.myeat.frame.entity.PayResult;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.order.adapter.OrderInfoAdapter;
import com.aldetra.myeat.wxapi.WXPayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单查看
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreated and used as the context for requests, toasts and
	 * preferences inside the anonymous callbacks.
	 */
	private Activity mActivity;
	/**
	 * Created in initTop; initData and getConfirmGoods show or hide its right-hand text, which
	 * acts as the cancel-order button.
	 */
	private TopManager manager;
	/** 订单ID */
	private String mOrder_id;
	/** 订单编号 */
	private String mOrder_sn;
	/** session_id */
	private String mSession_id;
	/** 资源 */
	private Resources mResources;
	private TextView mNumber;
	private NoScrollListView mListView;
	private TextView mPrice;
	private TextView mFreight;
	private TextView mTotal;
	private TextView mBonus;
	private TextView mRealPay;
	private TextView mConsignee;
	private TextView mPhone;
	private TextView mAddress;
	private TextView mPay;
	/**
	 * These three statuses are written by initData and read by onClick, so the pay button acts on
	 * the most recent load.
	 */
	private int mOrder_status;
	private int mPay_status;
	private int mShopping_status;
	/** 支付方式，4：微信支付 */
	private int payid;
	/** 订单总额 */
	private double mOrder_amount;
	/** 查询订单列表 */
	private List<OrderGoodsListEntity> mList;
	/** 是否确认订单，0：否 */
	private int mConfirmOrder = 0;
	@Override
	protected void onRestart() {
		super.onRestart();
		initData();

	}

	/**
	 * Requests the order info URL for the current session and order and parses the reply as a list
	 * of OrderInfoEntity; only the first entry is used, and a null or empty list leaves every view
	 * unchanged.
	 */
	private void initData() {
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getOrderInfoUrl(mSession_id, mOrder_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<OrderInfoEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					OrderInfoEntity entity = (OrderInfoEntity) list.get(0);
					// 查询订单列表
					mList = entity.getGoods_list();
					mOrder_sn = entity.getOrder_sn();
					// The server sends amounts as strings, so they are parsed before they are
					// added.
					double goodsamout = Double.valueOf(entity.getGoods_amount());
					double shipfee = Double.valueOf(entity.getShipping_fee());
					// Goods amount plus shipping fee, e.g. 30.5 + 5 = 35.5, is what mTotal shows;
					// below, mOrder_amount is then overwritten with the server's order_amount, so
					// the pay button charges that value, not this sum.
					mOrder_amount = goodsamout + shipfee;
					mNumber.setText("订单编号:" + mOrder_sn);
					mPrice.setText("￥" + entity.getGoods_amount());
					mFreight.setText("￥" + entity.getShipping_fee());
					String typemoney = entity.getType_money();
					if (!TextUtils.isEmpty(typemoney)) {
						mBonus.setText("￥" + typemoney);
					}else{
						mBonus.setText("￥0");
					}
					mTotal.setText("￥" + mOrder_amount);
					mRealPay.setText("实付金额:￥" + entity.getOrder_amount());
					mOrder_amount = Double.valueOf(entity.getOrder_amount());
					LogUtils.e("info----------",
							entity.getShipping_id() + "------"
									+ entity.getStore_name());
					// Shipping id 1 fills the consignee and delivery-address fields and 4 fills
					// the store fields; any other value leaves these three views as they were.
					int shipping_id = Integer.parseInt(entity.getShipping_id());
					if (shipping_id == 1) {
						mConsignee.setText("收货人:" + entity.getConsignee());
						mPhone.setText("联系电话:" + entity.getTel());
						mAddress.setText("收货地址:" + entity.getAddress());
					} else if (shipping_id == 4) {
						mConsignee.setText("自提店面:" + entity.getStore_name());
						mPhone.setText("联系电话:" + entity.getTel());
						mAddress.setText("店铺地址:" + entity.getStore_address());
					}
					mOrder_status = Integer.valueOf(entity.getOrder_status());
					mPay_status = Integer.valueOf(entity.getPay_status());
					mShopping_status = Integer.valueOf(entity
							.getShipping_status());
					boolean mEvaluation = false;
					// Order status 1 hides cancel and sets the pay button from the pay id and pay
					// status. Status 5 offers confirm receipt (shipping 1) or marks the items for
					// evaluation (shipping 2). Every other combination shows cancel.
					if (mOrder_status == 1) {
						manager.setRightTextVisibility(View.GONE);
						payid=Integer.valueOf(entity.getPay_id());
						// For pay ids 2 and 3 the button is hidden, so onClick never starts a
						// payment for them.
						if (payid == 2 || payid==3) {
							// 此处不提供支付
							manager.setRightTextVisibility(View.GONE);
							mPay.setVisibility(View.GONE);
						}else{
							if (mPay_status == 2) {
								// 已支付
								mPay.setVisibility(View.GONE);
							} else if (mPay_status == 1) {
								// 支付中
								mPay.setVisibility(View.VISIBLE);
								mPay.setText("支付中");
								// Even if clicked, onClick would not pay here, because it requires
								// pay status 0.
								mPay.setClickable(false);
							} else {
								// 未支付
								mPay.setVisibility(View.VISIBLE);
								mPay.setText("立即支付");
								mPay.setClickable(true);
							}
						}
					} else if (mOrder_status == 5 && mShopping_status == 1) {
						// 待确认收货
						mPay.setVisibility(View.VISIBLE);
						mPay.setText(R.string.confirm_goods);
						mPay.setClickable(true);
					} else if (mOrder_status == 5 && mShopping_status == 2) {
						// 待评价
						mPay.setVisibility(View.GONE);
						mEvaluation = true;
					} else {
						// Here mPay's visibility is not changed, so it keeps its layout state or
						// the state from the previous load.
						manager.setRightTextVisibility(View.VISIBLE);
						manager.setRightText(R.string.cancel_order);
					}
					// mEvaluation is true only for order status 5 with shipping status 2, and it
					// is passed to the adapter together with the order id and number.
					OrderInfoAdapter mAdapter=new OrderInfoAdapter(mActivity, imageLoader, options, listener, mList,entity.getOrder_id(),mOrder_sn,mEvaluation);
					mListView.setAdapter(mAdapter);
				}
			}
		});
	}

	/**
	 * Binds the views; clicks on the pay button go to this activity's onClick.
	 */
	private void initView() {
		mNumber = (TextView) findViewById(R.id.order_info_num);
		mListView = (NoScrollListView) findViewById(R.id.order_info_list);
		mPrice = (TextView) findViewById(R.id.order_info_price);
		mFreight = (TextView) findViewById(R.id.order_info_freight);
		mTotal = (TextView) findViewById(R.id.order_info_total);
		mBonus = (TextView) findViewById(R.id.order_info_bonus);
		mRealPay = (TextView) findViewById(R.id.order_info_realpay);
		mConsignee = (TextView) findViewById(R.id.order_info_consignee);
		mPhone = (TextView) findViewById(R.id.order_info_phone);
		mAddress = (TextView) findViewById(R.id.order_info_address);
		mPay = (TextView) findViewById(R.id.order_info_pay);
		mPay.setOnClickListener(this);
	}

	/**
	 * 初始化顶部
	 */
	private void initTop() {
		// Both the left image and the right text send their clicks to onClick, which tells them
		// apart by view id.
		View mView = findViewById(R.id.order_info_top);
		manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.order_info);
		manager.setRightTextOnClick(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.top_bar_left:
			// An "index" extra of 1 means the screen was opened after confirming an order, so
			// going back also finishes that ConfirmOrderActivity instance.
			if (mConfirmOrder == 1) {
				ConfirmOrderActivity.mActivity.finish();
			}
			app.finishLastActivity();
			break;
		case R.id.top_bar_right_txt:
			getCancelDialog();
			break;
		case R.id.order_info_pay:
			// A payment starts only when the order status is below 2 and both the shipping and pay
			// statuses are 0.
			if (mOrder_status < 2 && mShopping_status == 0 && mPay_status == 0) {
				String subject =getResources().getString(R.string.app_name)+":"+ mOrder_sn;
				// The body joins the goods names with commas and then drops the trailing comma,
				// e.g. "Rice,Soup," becomes "Rice,Soup".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mList.size(); i++) {
					sb.append(mList.get(i).getGoods_name()).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				String body = sb.toString();
				if (payid == 4) {
					// 微信
					if(WXPayManager.getInstance(this).checkWXAppSupport()){
						// The amount charged is the server's order_amount stored by initData, not
						// the goods-plus-freight total shown in mTotal.
						WXPayManager.getInstance(this).toPay(mOrder_sn, mOrder_amount);
					}else{
						Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
					}
				} else {
					AlipayManager alipayManager = new AlipayManager(mActivity,
							"http://www.eatery.example/", successListener);
					// The amount is turned into a string by concatenation, e.g. 35.5 becomes
					// "35.5"; a successful payment calls successListener.
					alipayManager.getAlipay(subject, body, mOrder_amount + "",
							mOrder_sn);
				}
			} else if (mOrder_status == 5 && mShopping_status == 1) {
				// 确认收货
				getConfirmGoods();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认收货
	 */
	private void getConfirmGoods() {
		// Adds the stored user_id to the confirm URL. On flag 1 it hides both buttons and closes
		// the screen; on any other flag it shows the server's message.
		String user_id = PreferencesUtils.getString(mActivity, "user_id");
		HttpRequest request = new HttpRequest.Builder(
				mActivity,
				Config.getConfirmGoodsUrl(mSession_id, mOrder_id)
						+ "&user_id=" + user_id).isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo info = (ReturnInfo) list.get(0);
					if (info.getFlag() == 1) {
						ToastUtils.show(mActivity, "您已经确认收货!!!");
						mPay.setVisibility(View.GONE);
						manager.setRightTextVisibility(View.GONE);
						finish();
					} else {
						// 确认收货失败
						ToastUtils.show(mActivity, info.getMessage());
					}
					// Logs the server message for both success and failure.
					LogUtils.e("==", info.getMessage() + "");
				}
			}
		});
	}

	/**
	 *取消订单
	 */
	private void getCancelDialog() {
		// The left "sure" button dismisses the dialog and then cancels the order; the right button
		// only dismisses it. Touching outside does not close it.
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		// 标题
		builder.withTitle(mResources.getString(R.string.prompt));
		// 信息
		builder.withMessage(mResources.getString(R.string.whether_cancel_order));
		builder.withDuration(300);
		builder.withEffect(Effectstype.RotateBottom);
		// 按下对话框外部空白处时窗口不可取消
		builder.isCancelableOnTouchOutside(false);
		// 按钮文字
		builder.withButtonLeftText(mResources.getString(R.string.sure));
		builder.withButtonRightText(mResources.getString(R.string.cancel));
		builder.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// 取消订单
				getCancelOrder();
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

	/**
	 *取消订单
	 */
	protected void getCancelOrder() {
		// On flag 1 it shows the server's message and closes the screen; otherwise it shows a
		// fixed failure toast and the order stays as it is.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getOrderCancelUrl(mSession_id, mOrder_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo info = (ReturnInfo) list.get(0);
					if (info.getFlag() == 1) {
						ToastUtils.show(mActivity, info.getMessage());
						finish();
					} else {
						// 取消失败
						ToastUtils.show(mActivity, "取消失败");
					}
				}
			}
		});
	}

	/**
	 * After Alipay reports success, posts order_id to the pay-done URL with the session id; only a
	 * pay_state of 2 reloads the order, and any other reply changes nothing on screen.
	 */
	private PaySuccessListener successListener = new PaySuccessListener() {
		@Override
		public void paySuccess() {
			PreferencesUtils.getString(mActivity, "user_id");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_id", mOrder_id);
			HttpRequest request = new HttpRequest.Builder(
					mActivity,
					Config.getAlyPayDoneUrl() + "&session_id=" + mSession_id)
					.postValue(map)

					.isShowAnimation(true).classType(PayResult.class).builder();
			request.addDataListener(new HttpRequest.GetDataListener() {

				@Override
				public void getData(Object data) {
					if (data != null) {
						PayResult result = (PayResult) data;
						if (result.getPay_state() == 2) {
							// 付款成功，刷新订单
							initData();
						}
					}
				}

			});
		}
	};
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Android requires this call before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info);
		mActivity = this;
		mResources = getResources();
		Intent intent = getIntent();
		mOrder_id = intent.getStringExtra("order_id");
		// Defaults to 0, so the top-left back button then finishes only this screen.
		mConfirmOrder = intent.getIntExtra("index", 0);
		mSession_id = app.SessionId;
		// initTop and initView must run before initData, because the data callback writes to
		// manager and the bound views.
		initTop();
		initView();
		initData();
		// The hardware back key finishes only this activity, without the ConfirmOrderActivity step
		// that the top-left button performs.
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
