/*
 * Registers a new account from a username, mobile number and password, posting them as a map to
 * Config.getRegisterUrl(). getRegister checks the trimmed fields in the order username, phone,
 * password and stops at the first empty one with a toast. The reply is parsed as a list of
 * ReturnInfo; when its flag is 1, the username and password go back to the caller with RESULT_OK
 * and the screen finishes. Any parsed reply, success or not, has its server message shown as a
 * toast.
 */
package com.aldetra.myeat.widget.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener{

	private EditText mUsername,mPhone,mPassword;
	private TextView mRegister;
	private Activity mActivity;
	
	private void initView(){
		mUsername = (EditText)findViewById(R.id.register_username);
		mPhone = (EditText)findViewById(R.id.register_phone);
		mPassword = (EditText)findViewById(R.id.register_password);
		mRegister = (TextView)findViewById(R.id.register_btn_register);
		
		mRegister.setOnClickListener(this);
	}
	
	private void initTop(){
		View mView = findViewById(R.id.register_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.register);
		manager.setLeftImageOnClick(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.register_btn_register:
			getRegister();
			break;
			
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
			
		default:
			break;
		}
	}
	
	private void getRegister(){
		final String username = mUsername.getText().toString().trim();
        // username and password are final because the callback below puts them into the result
        // intent.
        final String password = mPassword.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
		
		if(StringUtils.isEmpty(username)){
			ToastUtils.show(mActivity, "用户名不能为空");
			return;
		}else if(StringUtils.isEmpty(phone)){
			ToastUtils.show(mActivity, "号码不能为空");
			return;
		}else if(StringUtils.isEmpty(password)){
			ToastUtils.show(mActivity, "密码不能为空");
			return;
		}
		// conform_password repeats password, since this screen has no separate confirmation field.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		map.put("mobile", phone);
		map.put("conform_password", password);
		
		// postValue sends the map with the request, and listType parses the reply into an
		// ArrayList of ReturnInfo.
		HttpRequest request = new HttpRequest.Builder(mActivity, Config.getRegisterUrl())
		.postValue(map)
		.listType(new TypeToken<ArrayList<ReturnInfo>>(){}.getType())
		.builder();
		
		request.addDataListListener(new GetDataListListener() {
			
			@Override
			public void getDataList(ArrayList<Object> object) {
				// A null or empty reply list does nothing, leaving the form as it was.
				if(object != null && object.size() > 0){
					ReturnInfo info = (ReturnInfo) object.get(0);
					if(info != null){
						int flag = info.getFlag();
						// Only flag 1 returns the credentials and closes the screen; any other
						// flag leaves the user on the form to retry.
						if(flag == 1){
							Intent resultIntent = new Intent();
					        Bundle bundle = new Bundle();
					        bundle.putString("username", username);
					        bundle.putString("password", password);
					        resultIntent.putExtras(bundle);
							setResult(RESULT_OK, resultIntent);
				        	finish();
				        }
                        // Runs for every flag, including after finish() on success, so the
                        // server's message is the only feedback on both paths.
                        ToastUtils.show(mActivity, info.getMessage());
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		mActivity = this;
		initTop();
        initView();
        // Back closes the screen like the top-bar button, so the caller receives no credentials.
        mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
