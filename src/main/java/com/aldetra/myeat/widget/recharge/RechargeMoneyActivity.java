/*
 * Tops up the account balance. Tapping confirm sends the typed amount and the session id to a
 * top-up endpoint, which returns a charge record. The charge's id and add time become the subject,
 * body and order number of an Alipay payment for the same amount. When AlipayManager reports
 * success, paySuccess queries the state of the stored recharge_id and shows the credited total if
 * the state is 1. The back arrow and the back key both close the screen through
 * app.finishLastActivity.
 */
package com.aldetra.myeat.widget.recharge;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.widget.alipay.AlipayManager;
import com.aldetra.lib.widget.alipay.PaySuccessListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ChargeEntity;
import com.aldetra.myeat.frame.entity.RechargeResult;
import com.aldetra.myeat.frame.util.TopManager;

public class RechargeMoneyActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mInputMoney;
	private TextView mBtnConfirm;
	/**
	 * Copied from the application session in onCreated and sent with both requests.
	 */
	private String session_id;
	/**
	 * Set from the charge response before payment starts, so the status query in paySuccess refers
	 * to that charge.
	 */
	private String recharge_id;

	private void initView() {
		mInputMoney = (EditText) findViewById(R.id.recharge_input_money);
		mBtnConfirm = (TextView) findViewById(R.id.recharge_confirm);
		mBtnConfirm.setOnClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.recharge_money_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.finishLastActivity();
			}
		});
		manager.setTitle(R.string.recharge);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; Android throws if content was
		// added first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_money);
		this.session_id = this.app.SessionId;
		initTop();
		initView();
		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached only by views that registered this activity as their click listener; initView
		// registers just the confirm button.
		case R.id.top_bar_left:
			finish();
			break;
		case R.id.recharge_confirm:
			// The text goes into the request URL exactly as typed, so an empty field is sent as an
			// empty amount.
			final String amount = mInputMoney.getText().toString();
			HttpRequest request = new HttpRequest.Builder(this,
					"http://www.shop-host.example/dwmobile/index.php?" + "m=Cookbook&a=topup&session_id="
							+ session_id + "&amount=" + amount)
					.isShowAnimation(true).classType(ChargeEntity.class)
					.builder();
			request.addDataListener(new HttpRequest.GetDataListener() {

				@Override
				public void getData(Object object) {
					if (object != null) {
						ChargeEntity entity = (ChargeEntity) object;
						// The subject is the app name, a colon and the charge id; for example, id
						// 42 gives "<app name>:42".
						String subject = getResources().getString(
								R.string.app_name)
								+ ":" + entity.getId();
						StringBuffer sb = new StringBuffer();
						sb.append(entity.getAdd_time());
						String body = sb.toString();/* 订单内容 */
						recharge_id = entity.getId();
						// The order number is "chongzhi" followed by the charge id, so id 42 gives
						// "chongzhi42".
						new AlipayManager(RechargeMoneyActivity.this,
								"http://www.shop-host.example/", successListener).getAlipay(
								subject, body, amount,
								"chongzhi" + entity.getId());
					}
				}
			});
			break;
		}
	}

	private PaySuccessListener successListener = new PaySuccessListener() {

		@Override
		public void paySuccess() {
			HttpRequest request = new HttpRequest.Builder(
					RechargeMoneyActivity.this,
					"http://www.shop-host.example/dwmobile/index.php?"
							+ "m=Cookbook&a=amount_states&session_id="
							+ session_id + "&recharge_id=" + recharge_id)
					.isShowAnimation(true).classType(RechargeResult.class)
					.builder();
			request.addDataListener(new HttpRequest.GetDataListener() {

				@Override
				public void getData(Object object) {
					if (object != null) {
						RechargeResult result = (RechargeResult) object;
						// Only state 1 produces feedback; other states and null results show
						// nothing.
						if (result.getAmount_state() == 1) {
							ToastUtils.show(RechargeMoneyActivity.this,
									"充值成功！充值金额：" + result.getAmount_count());
						}
					}
				}
			});
		}
	};
}
