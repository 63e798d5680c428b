/*
 * Final recovery step. It reads the code and phone passed from InputCodeActivity, takes a new
 * password, and posts mobile, password and code to the reset URL. If the first ReturnInfo in the
 * reply has flag 1, it shows success, opens LoginActivity and closes this screen. Any other flag
 * shows a fixed failure toast instead of server text.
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
import com.aldetra.myeat.widget.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity mActivity;
	private EditText mPassword;
	private TextView mSubmit;
	/**
	 * Both values come from the intent extras set by InputCodeActivity, and each is null if the
	 * screen was opened without them.
	 */
	private String code;
	private String phone;

	private void initView() {
		mPassword = (EditText) findViewById(R.id.reset_password);
		mSubmit = (TextView) findViewById(R.id.reset_submit);
		mSubmit.setOnClickListener(this);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		phone = intent.getStringExtra("phone");
	}

	private void initTop() {
		View mView = findViewById(R.id.reset_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle("重置密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_submit:
			String password = mPassword.getText().toString().trim();
			// Only emptiness after trim is checked; no length or confirmation rule applies here.
			if (StringUtils.isEmpty(password)) {
				ToastUtils.show(mActivity,"密码不能为空!!!");
			} else {
				HashMap<String, String> map =new HashMap<String, String>();
				map.put("mobile", phone);
				map.put("password", password);
				map.put("code", code);
				HttpRequest request = new HttpRequest.Builder(this,
						Config.getResetPasswordUrl())
						.postValue(map) // put post values
						.listType(
								new TypeToken<ArrayList<ReturnInfo>>() {
								}.getType())// list type for Gson
						.builder();
				request.addDataListListener(new HttpRequest.GetDataListListener() {

					@Override
					public void getDataList(ArrayList<Object> datas) {
						// A null or empty list, or a null first entry, ends the callback with no
						// message.
						if (datas != null && datas.size() > 0) {
							ReturnInfo info = (ReturnInfo) datas.get(0);
							
							if (info != null) {
								// Unlike the change-password screen, success needs a flag of
								// exactly 1. For example, a flag of 2 shows the failure toast.
								if(info.getFlag() == 1) {
									ToastUtils.show(mActivity,"修改成功");
									Intent intent = new Intent(mActivity,LoginActivity.class);
									startActivity(intent);
									// Only this activity is finished; the earlier recovery screens
									// are not closed by this code.
									finish();
								}else {
									ToastUtils.show(mActivity,"修改失败,请稍后再试!!!");
								}
							}

						}
					}
				});
			}
			break;

		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_password);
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
