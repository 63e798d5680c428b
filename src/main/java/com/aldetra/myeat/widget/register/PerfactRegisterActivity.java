/*
 * Completes the profile of a user coming from an external sign-in, whose open id (weiboId), token,
 * name and photo arrive in the launching intent. onCreated must run initView before reading the
 * intent, because it writes the name into mUsername and loads the photo into ivUserIcon.
 * getRegister checks the trimmed username and mobile number, puts them and the intent values into
 * the query string of a fixed URL, and parses the reply as a list of RegistEntity. On flag 1 the
 * chosen username goes back to the caller with RESULT_OK and the screen finishes; any other flag
 * only shows a toast.
 */
package com.aldetra.myeat.widget.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.RegistEntity;
import com.aldetra.myeat.frame.util.TopManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PerfactRegisterActivity extends BaseActivity implements OnClickListener{

	private EditText mUsername,mPhone;
	private TextView mRegister;
	private Activity mActivity;
	private ImageView ivUserIcon;
	/**
	 * Values from the launching intent: weiboId, token and icon are sent with the request, while
	 * name only prefills the username field.
	 */
	private String weiboId,token,name,icon;
	
	private void initView(){
		mUsername = (EditText)findViewById(R.id.register_username);
		mPhone = (EditText)findViewById(R.id.register_phone);
		mRegister = (TextView)findViewById(R.id.register_btn_register);
		ivUserIcon = (ImageView)findViewById(R.id.iv_user_icon);
		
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
		// Both inputs are trimmed, so an entry of only spaces counts as empty and is rejected
		// below.
		final String username = mUsername.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
		
		if(StringUtils.isEmpty(username)){
			ToastUtils.show(mActivity, "用户名不能为空");
			return;
		}else if(StringUtils.isEmpty(phone)){
			ToastUtils.show(mActivity, "号码不能为空");
			return;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.recipe-app.example/dwmobile/index.php?m=Cookbook&a=sina_prefect&");
		// Each value is passed through encodeParam so spaces, '&' or non-ASCII characters in a
		// name cannot break the query string.
		buffer.append("open_id="+encodeParam(weiboId));
		buffer.append("&token="+encodeParam(token));
		buffer.append("&username="+encodeParam(username));
		buffer.append("&avatar="+encodeParam(icon));
		buffer.append("&mobile="+encodeParam(phone));
		
		// listType tells HttpRequest to parse the reply into an ArrayList of RegistEntity, handed
		// to getDataList below.
		HttpRequest request = new HttpRequest.Builder(mActivity, buffer.toString())
		.isShowAnimation(true)
		.listType(new TypeToken<ArrayList<RegistEntity>>(){}.getType())
		.builder();
		
		request.addDataListListener(new GetDataListListener() {
			
			@Override
			public void getDataList(ArrayList<Object> object) {
				// A null or empty list does nothing: no toast, and the screen stays open.
				if(object != null && object.size() > 0){
					RegistEntity info = (RegistEntity) object.get(0);
					if(info != null){
						int flag = info.getFlag();
						// Flag 1 means success, 0 shows a fixed failure toast, and any other value
						// shows the server's own message.
						if(flag == 1){
							Intent resultIntent = new Intent();
					        Bundle bundle = new Bundle();
					        bundle.putString("username", username);
					        resultIntent.putExtras(bundle);
							// The caller receives the username as finally entered, which may
							// differ from the prefilled name.
							setResult(RESULT_OK, resultIntent);
							ToastUtils.show(mActivity, "完善资料成功");
				        	finish();
						}else if(flag == 0){
							ToastUtils.show(mActivity, "完善资料资料失败");
						}else{
							ToastUtils.show(mActivity, info.getMessage());
						}
					}
				}
			}
		});
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", so a missing intent extra is sent as
	 * that word instead of throwing.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			// UTF-8 is a charset every Java runtime must support, so the catch branch that returns
			// the raw text is only a fallback.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_perfact_register);
		mActivity = this;
		initTop();
        initView();
        Intent intent = getIntent();
        name = intent.getStringExtra("username");
        // Puts the cursor after the prefilled name; for "cook" the selection index is 4.
        if(!TextUtils.isEmpty(name)){
        	mUsername.setText(name);
        	mUsername.setSelection(name.length());
        }
        weiboId = intent.getStringExtra("weiboId");
        token = intent.getStringExtra("token");
        icon = intent.getStringExtra("photo");
        // The photo loads only when a URL was passed; otherwise ivUserIcon keeps what the layout
        // set.
        if(!TextUtils.isEmpty(icon)){
        	imageLoader.displayImage(icon, ivUserIcon, options, listener);
        }
        // Back closes the screen the same way as the top-bar button, without setting a result.
        mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
