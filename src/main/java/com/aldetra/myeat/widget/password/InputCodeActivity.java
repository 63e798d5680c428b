/*
 * Second recovery step. It masks the phone number it is given, runs a one-second tick that counts
 * a resend timer down from 50 on screen, and passes the typed code and the phone to
 * ResetPasswordActivity. The tick thread only posts messages; the main-thread handler owns num and
 * the resend label. When the count drops below zero, the label becomes a resend button that resets
 * num and repeats the forgot-password request. onDestroy interrupts the tick thread so that it
 * stops.
 */
package com.aldetra.myeat.widget.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*@suppress warning Handler as inner class*/
@SuppressLint("HandlerLeak")
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {
	private Activity mActivity;
	private TextView mPhone;
	private EditText mCode;
	private TextView mResend;
	private TextView mNext;
	/**
	 * Seconds left before a resend is allowed. Each tick decrements it and a resend tap resets it
	 * to 50. It is only touched on the main thread, through the handler and the click listener.
	 */
	private int num = 50;
	private String phone;
	private Thread thread;
	/**
	 * Created in a field initializer while the activity is built on the main thread, so it binds
	 * to the main looper and handleMessage can update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				num--;
				// Trace from 50: tick 1 shows 49 and tick 50 shows 0. Tick 51 takes num to -1 and
				// switches to the resend label. Later ticks keep lowering num, which stays in this
				// else branch.
				if (num > -1) {
					mResend.setText(num + "秒后可重发");
				} else {
					mResend.setText("重新发送");
					// This runs on every tick once num is below 0, so the same listener is set
					// again each second. A tap removes it and sets num back to 50, which restarts
					// the visible countdown on the existing thread.
					mResend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							v.setOnClickListener(null);
							num = 50;
							getResend();
						}
					});
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initTop() {
		View mView = findViewById(R.id.input_code_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.message_code);
	}

	private void initView() {
		mPhone = (TextView) findViewById(R.id.input_code_phone);
		mCode = (EditText) findViewById(R.id.input_code);
		mResend = (TextView) findViewById(R.id.input_code_resend);
		mNext = (TextView) findViewById(R.id.input_code_next);
		mNext.setOnClickListener(this);
		// The masking below needs a phone of at least 8 characters. For an 11-character number
		// such as 12345678901, it shows 123*****901.
		phone = getIntent().getStringExtra("phone");
		String start = phone.substring(0, 3);
		String end = phone.substring(8);
		mPhone.setText("请输入" + start + "*****" + end + "收到的短信验证码");
		// Sends what==1 to the handler every second, which drives the resend countdown, until
		// onDestroy interrupts it.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						// An interrupt during sleep ends the loop. An interrupt that arrives
						// between sleeps leaves the flag set, so the next sleep throws at once.
						return;
					}

				}
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_code_next:
			// The code is only checked for being non-empty and is forwarded as typed.
			// ResetPasswordActivity sends it along with the new password.
			String code = mCode.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				ToastUtils.show(this, "验证码不能为空");
			} else {
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("phone", phone);
				// This screen stays open, and its tick thread keeps running while the reset screen
				// is shown.
				startActivity(intent);
			}
			break;

		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Posts the same "mobile" request as ForgotPasswordActivity. The resend tap has already reset
	 * num to 50, so the visible countdown restarts at once whatever the reply.
	 */
	protected void getResend() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", phone));
		HttpRequest request = new HttpRequest.Builder(this,
				Config.getForgotUrl()).postPairs(nvps)// 添加post键值对
				.listType(
						new TypeToken<ArrayList<ReturnInfo>>() {
						}.getType())// 添加json字符串的模板类
				.builder();// 生成http请求
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> datas) {
				if (datas != null && datas.size() > 0) {
					ReturnInfo info = (ReturnInfo) datas.get(0);
					if (info != null) {
						if (info.getFlag() == 1) {
							// the running countdown thread keeps ticking; only start one if none is alive
							if (thread == null || !thread.isAlive()) {
								thread = new Thread(new Runnable() {

									@Override
									public void run() {
										while (true) {
											try {
												Thread.sleep(1000);
												Message message = new Message();
												message.what = 1;
												handler.sendMessage(message);
											} catch (InterruptedException e) {
												return;
											}

										}
									}
								});
								thread.start();
							}
						} else {
							// Any flag other than 1 shows the server's message. The countdown
							// keeps running either way.
							ToastUtils.show(mActivity, info.getMessage());
						}
					}

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// thread is always assigned in initView, which onCreated calls, so a running tick loop is
		// stopped here.
		thread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_code);
		mActivity = this;
		initTop();
		initView();
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}

		};
	}
}
