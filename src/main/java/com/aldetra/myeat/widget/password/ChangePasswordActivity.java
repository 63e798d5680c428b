/*
 * Lets a logged-in user change their password. It shows the stored username, checks that the three
 * password fields are filled, and then posts them to a URL built from the session id. Only the
 * first ReturnInfo in the reply decides the outcome. On success the user is sent to LoginActivity
 * and this screen closes; otherwise the server's error text is shown.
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
import com.aldetra.lib.utils.PreferencesUtils;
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

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity mActivity;
	private TextView mUsername;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mConfirmPassword;
	private TextView mSubmit;
	/**
	 * Copied from app.SessionId in onCreated and built into the change-password URL, so it must be
	 * set before getSubmit can run.
	 */
	private String session_id;

	private void initView() {
		mUsername = (TextView) findViewById(R.id.change_password_username);
		mOldPassword = (EditText) findViewById(R.id.change_password_old_password);
		mNewPassword = (EditText) findViewById(R.id.change_password_new_password);
		mConfirmPassword = (EditText) findViewById(R.id.change_password_confirm_password);
		mSubmit = (TextView) findViewById(R.id.change_password_submit);
		// Reads the username through mActivity, which is why onCreated assigns mActivity before it
		// calls initView.
		mUsername.setText("用户名:"
				+ PreferencesUtils.getString(mActivity, "username"));
		mSubmit.setOnClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.change_password_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.change_the_password);
		manager.setLeftImageOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password_submit:
			getSubmit(); // action when submit
			break;

		case R.id.top_bar_left:
			app.finishLastActivity();
			break;

		default:
			break;
		}
	}

	// action when submit
	private void getSubmit() {
		String old_password = mOldPassword.getText().toString().trim();
		String new_password = mNewPassword.getText().toString().trim();
		String comfirm_password = mConfirmPassword.getText().toString().trim();
		// Checks run in field order and stop at the first blank field, so only one toast appears.
		// Input made only of whitespace counts as blank after trim. No request is sent unless all
		// three fields pass.
		if (StringUtils.isEmpty(old_password)) {
			ToastUtils.show(mActivity, "密码不能为空");
		} else if (StringUtils.isEmpty(new_password)) {
			ToastUtils.show(mActivity, "新密码不能为空");
		} else if (StringUtils.isEmpty(comfirm_password)) {
			ToastUtils.show(mActivity, "请再次输入密码");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("old_password", old_password);
			map.put("new_password", new_password);
			map.put("comfirm_password", comfirm_password);
			HttpRequest request = new HttpRequest.Builder(mActivity,
					Config.getChangePasswordUrl(session_id))
					.postValue(map) // put post values
					.isShowAnimation(true) // show pop animation
					.listType(
							new TypeToken<ArrayList<ReturnInfo>>() {
							}.getType())// list type for Gson
					.builder();
			request.addDataListListener(new HttpRequest.GetDataListListener() {

				@Override
				public void getDataList(ArrayList<Object> datas) {
					// A null or empty reply list ends the callback with no message to the user.
					if (datas != null && datas.size() > 0) {
						ReturnInfo entity = (ReturnInfo) datas.get(0);
						// Any positive flag counts as success, while zero or a negative flag shows
						// getError(). The forgot and reset screens instead require a flag of
						// exactly 1.
						if (entity.getFlag() > 0) {
							Intent intent = new Intent(mActivity,
									LoginActivity.class);
							startActivity(intent);
							// Finishing takes this screen off the back stack, so Back from the
							// login screen does not return here.
							finish();
							ToastUtils.show(mActivity, "修改成功,请重新登录!!!");
						}else{
							ToastUtils.show(mActivity, entity.getError());
						}
					}

				}

			});
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);
		mActivity = this;
		session_id = app.SessionId;
		initTop();
		initView();
		// The hardware back key goes through the same app.finishLastActivity call as the top-bar
		// arrow.
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}

		};
	}

}
