/*
 * First step of password recovery. It takes a phone number, checks that it is non-empty and
 * exactly 11 characters long, and posts it as "mobile" to the forgot-password URL. When the first
 * ReturnInfo in the reply has flag 1, it opens InputCodeActivity with the phone passed as the
 * "phone" extra. Any other flag shows the server's message.
 */
package com.aldetra.myeat.widget.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity mActivity;
	private EditText mPhone;
	private TextView mNext;

	private void initView() {
		mPhone = (EditText) findViewById(R.id.forgot_input_phone);
		mNext = (TextView) findViewById(R.id.forgot_next);
		mNext.setOnClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.forgot_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.forgot_password);
		manager.setLeftImageOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_next:
			getNext();
			break;

		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		default:
			break;
		}

	}

	// 点击下一步触发的事件
	private void getNext() {
		// Declared final so that the anonymous response listener can pass it on to the next
		// screen.
		final String phone = mPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(mActivity, "手机号码不能为空!!!");
		} else {
			// Only the length is checked, not the characters. For example, a 10-character entry is
			// rejected here, while any 11-character text is sent.
			if (phone.length() != 11) {
				ToastUtils.show(mActivity, "手机号码有错,请重新输入!!!");
			} else {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("mobile", phone));
				HttpRequest request = new HttpRequest.Builder(mActivity,
						Config.getForgotUrl()).postPairs(nvps)// 添加post键值对
						.listType(
								new TypeToken<ArrayList<ReturnInfo>>() {
								}.getType())// 添加json字符串的模板类
						.builder();// 生成http请求
				request.addDataListListener(new HttpRequest.GetDataListListener() {

					@Override
					public void getDataList(ArrayList<Object> datas) {
						// A null or empty list, or a null first entry, ends the callback silently.
						if (datas != null && datas.size() > 0) {
							ReturnInfo info = (ReturnInfo) datas.get(0);
							if (info != null) {
								if (info.getFlag() == 1) {
									Intent intent = new Intent(mActivity,
											InputCodeActivity.class);
									intent.putExtra("phone", phone);
									// This activity is not finished, so it stays below
									// InputCodeActivity on the back stack.
									startActivity(intent);
								} else {
									ToastUtils.show(mActivity,
											info.getMessage());
								}
							}

						}
					}
				});
			}
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgot_password);
		mActivity = this;
		initTop();
		initView();
		// The hardware back key exits the same way as the top-bar arrow, through
		// app.finishLastActivity.
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}

		};
	}

}
