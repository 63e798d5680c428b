/*
 * Runs a sign-in screen that takes a username and password, or a Wechat or Sina Weibo account
 * through ShareSDK. On success it stores the user name, user id and session id in preferences and
 * on the app object, then closes. Password login posts the fields and, when the reply flag is 1,
 * also saves or clears the remembered password. Third-party login reuses a platform's cached
 * authorisation when it has a user id; otherwise it asks the platform for user info. Both paths
 * reach the handler, which calls login, which picks thirdWeibo or thirdWechat by platform name to
 * query the backend. An unbound account opens the completion screen, and its result restarts the
 * third-party flow through the saved platform field.
 */
package com.aldetra.myeat.widget.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.NetWorkUtils;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.LoginEntity;
import com.aldetra.myeat.frame.entity.ThirdLoginEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.password.ForgotPasswordActivity;
import com.aldetra.myeat.widget.register.PerfactRegisterActivity;
import com.aldetra.myeat.widget.register.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	/**
	 * Set to this in onCreated and used as the Context for preferences, intents, toasts and
	 * requests, so it must be assigned before initView or initSDK run.
	 */
	private Activity mActivity;

	private static final String TAG = "com.aldetra.myeat";
	/**
	 * Request code for RegisterActivity, whose result carries new credentials that are logged in
	 * at once.
	 */
	private final static int REQUEST_CODE = 1;
	/**
	 * Request code for PerfactRegisterActivity, whose result restarts third-party login on the
	 * platform in the platform field.
	 */
	private final static int REQUEST_CODE1 = 2;
	private EditText mUsername;
	private EditText mPassword;
	private CheckBox mRemember;
	private TextView mForgot;
	private TextView weichatlogin;
	private TextView sinalogin;
	private TextView mBtnLogin;
	private TextView mBtnRegister;

	/**
	 * These start from preferences in initView; the password is read only when the stored
	 * "remember" flag is true, so otherwise the field stays empty.
	 */
	private boolean is_remember = false;
	private String username = "";
	private String password = "";

	/**
	 * Comes from the boolean "index" extra. When true, leaving through the top bar or the back key
	 * first opens MainActivity with index 0.
	 */
	private boolean isFirst = false;
	/**
	 * Last platform chosen, kept so onActivityResult can call requesThird again on the same one
	 * after the account is completed.
	 */
	private Platform platform;

	private void initView() {
		mUsername = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		mRemember = (CheckBox) findViewById(R.id.login_remember_password);
		mForgot = (TextView) findViewById(R.id.login_forgot);
		mBtnLogin = (TextView) findViewById(R.id.login_btn_login);
		mBtnRegister = (TextView) findViewById(R.id.login_btn_register);
		weichatlogin=(TextView)findViewById(R.id.tvWechat);
		sinalogin=(TextView)findViewById(R.id.tvSina);
		mForgot.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		weichatlogin.setOnClickListener(this);
		sinalogin.setOnClickListener(this);
		// The username is always pre-filled, while the password depends on the remember flag
		// checked just below.
		username = PreferencesUtils.getString(mActivity, "username");
		is_remember = PreferencesUtils.getBoolean(mActivity, "remember");
		if (is_remember) {
			mRemember.setChecked(true);
			password = PreferencesUtils.getString(mActivity, "password");
		} else {
			mRemember.setChecked(false);
		}
		mUsername.setText(username);
		mPassword.setText(password);
	}

	private void initTop() {
		View mView = findViewById(R.id.login_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.login);
		// A tap on the top bar's left image reaches onClick under top_bar_left.
		manager.setLeftImageOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forgot:
			Intent intent;
			intent = new Intent(mActivity, ForgotPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn_login:
			// Hides the soft keyboard before the request so its loading animation is not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// With no connection, only a toast appears and getLogin is skipped, so no empty-field
			// checks run either.
			if (NetWorkUtils.isConnect(this)) {
				username = mUsername.getText().toString().trim();
				password = mPassword.getText().toString().trim();
				getLogin(username, password);
			} else {
				ToastUtils.show(this, "无网络连接");
			}
			break;
		case R.id.login_btn_register:
			intent = new Intent(mActivity, RegisterActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.tvWechat:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			requesThird(platform);
			break;
		case R.id.tvSina:
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			requesThird(platform);
			break;
		// Same exit path as the KeyBackListener in onCreated, so the top bar and the back key
		// behave alike.
		case R.id.top_bar_left:
			if (isFirst) {
				intent = new Intent(mActivity, MainActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
			app.finishLastActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the registration screen returns username and password extras; they
				// fill the fields and are sent straight to getLogin.
				Bundle bundle = data.getExtras();
				String name = bundle.getString("username");
				mUsername.setText(name);
				String pwd = bundle.getString("password");
				mPassword.setText(pwd);
				getLogin(name, pwd);
			}
			break;
		case REQUEST_CODE1:
			if (resultCode == Activity.RESULT_OK) {
				// The completed username is shown, and third-party login is retried so the
				// now-bound account takes the flag 1 branch.
				String name = data.getExtras().getString("username");
				mUsername.setText(name);
				requesThird(platform);
			}
		default:
			break;
		}
	}
	
	/**
	 * Shared by requesThird, onComplete and the two third-party requests. The id and token come
	 * from the platform's stored data; name and icon come from there or from the user-info map.
	 */
	private String weiboId;
	private String token;
	private String name;
	private String icon;
	
	/**
	 * Does nothing when plat is null. If the platform is valid and has a user id, it posts
	 * MSG_USERID_FOUND with the platform name, and the handler calls login(name, null). Otherwise
	 * it registers this activity as listener and calls showUser(null), whose answer arrives in
	 * onComplete, onError or onCancel.
	 */
	private void requesThird(Platform plat){
		LogUtils.e("----------------", "1");
		if (plat != null) {
			LogUtils.e("----------------", "2");
			if (plat.isValid()) {
				weiboId = plat.getDb().getUserId();
				token = plat.getDb().getToken();
				name = plat.getDb().getUserName();
				icon = plat.getDb().getUserIcon();
				if (weiboId != null) {
					Message msg = new Message();
					msg.what = MSG_USERID_FOUND;
					msg.obj = plat.getName();
					handler.sendMessage(msg);
					return;
				}
			}
			LogUtils.e("----------------", "3");
			plat.setPlatformActionListener(this);
			LogUtils.e("----------------", "4");
			plat.SSOSetting(true);
			LogUtils.e("----------------", "5");
			plat.showUser(null);
			LogUtils.e("----------------", "6");
		}
	}
	
	/**
	 * Called from inside handleMessage, so the MSG_LOGIN toast is queued and shows only after this
	 * call returns. Only the exact name "SinaWeibo" goes to thirdWeibo; any other name, Wechat
	 * included, goes to thirdWechat.
	 */
	private void login(String plat, HashMap<String, Object> res) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		handler.sendMessage(msg);

		LogUtils.e(TAG,"plat="+plat);
		if (plat.equals("SinaWeibo")) {
			thirdWeibo(res);
		} else{
			thirdWechat(res);
		}
	}
	
	private void thirdWechat(HashMap<String, Object> res){
		// res is null on the cached path from MSG_USERID_FOUND, so icon and name keep the values
		// read from the platform's stored data.
		if(res!=null){
			icon = res.get("headimgurl").toString();
			name = res.get("nickname").toString();
		}
		
		// Open id and token are URL-encoded before joining the query; the reply is parsed as a
		// list of ThirdLoginEntity.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				"http://www.recipe-backend.example/dwmobile/index.php?"
						+ "m=Cookbook&a=sina&open_id=" + Uri.encode(weiboId)+"&token="+Uri.encode(token))
				.isShowAnimation(true).listType(
						new TypeToken<ArrayList<ThirdLoginEntity>>() {
						}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {
					// Only the first entity is read; an empty or null list leaves the screen
					// unchanged.
					ThirdLoginEntity info = (ThirdLoginEntity) objects.get(0);
					if (info != null) {
						int flag = info.getFlag();
						if(flag == 0){//未绑定
							Intent intent = new Intent(mActivity,
									PerfactRegisterActivity.class);
							intent.putExtra("weiboId", weiboId);
							intent.putExtra("token", token);
							intent.putExtra("username", name);
							intent.putExtra("photo", icon);
							LogUtils.e(TAG+":name,icon", "weiboId="+weiboId+",name="+name+",icon"+icon);
							startActivityForResult(intent,REQUEST_CODE1);
						}else if(flag == 1){//已绑定
							username = info.getUser_name();
							PreferencesUtils.putString(mActivity, "username", username);
							PreferencesUtils.putString(mActivity, "weiboId", weiboId);
							PreferencesUtils.putString(mActivity, "token", token);
							PreferencesUtils.putString(mActivity, "user_id",
									info.getUser_id());
							PreferencesUtils.putString(mActivity, "code",
									info.getSession_id());
							app.SessionId = info.getSession_id();
							mActivity.finish();
						}
							
					}
				}
			}
		});
	}
	
	/**
	 * Same request and reply handling as thirdWechat; only the user-info keys differ,
	 * profile_image_url and name instead of headimgurl and nickname.
	 */
	private void thirdWeibo(HashMap<String, Object> res){
		if(res!=null){
			icon = res.get("profile_image_url").toString();
			name = res.get("name").toString();
		}
		
		HttpRequest request = new HttpRequest.Builder(mActivity,
				"http://www.recipe-backend.example/dwmobile/index.php?"
						+ "m=Cookbook&a=sina&open_id=" + Uri.encode(weiboId)+"&token="+Uri.encode(token))
				.isShowAnimation(true).listType(
						new TypeToken<ArrayList<ThirdLoginEntity>>() {
						}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null && objects.size() > 0) {
					ThirdLoginEntity info = (ThirdLoginEntity) objects.get(0);
					if (info != null) {
						int flag = info.getFlag();
						if(flag == 0){//未绑定
							Intent intent = new Intent(mActivity,
									PerfactRegisterActivity.class);
							intent.putExtra("weiboId", weiboId);
							intent.putExtra("token", token);
							intent.putExtra("username", name);
							intent.putExtra("photo", icon);
							LogUtils.e(TAG+":name,icon", "weiboId="+weiboId+",name="+name+",icon"+icon);
							startActivityForResult(intent,REQUEST_CODE1);
						}else if(flag == 1){//已绑定
							username = info.getUser_name();
							PreferencesUtils.putString(mActivity, "username", username);
							PreferencesUtils.putString(mActivity, "weiboId", weiboId);
							PreferencesUtils.putString(mActivity, "token", token);
							PreferencesUtils.putString(mActivity, "code",
									info.getSession_id());
							PreferencesUtils.putString(mActivity, "user_id",
									info.getUser_id());
							app.SessionId = info.getSession_id();
							mActivity.finish();
						}
							
					}
				}
			}
		});
	}

	/**
	 * StringUtils.isEmpty treats null and "" alike, so a null extra from registration also gets
	 * the empty-field toast. The username check runs first, so only one toast shows. Valid input
	 * is posted as form pairs to the login URL.
	 */
	private void getLogin(final String username, final String password) {
		if (StringUtils.isEmpty(username)) {
			ToastUtils.show(mActivity, "用户名不能为空");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.show(mActivity, "密码不能为空");
		} else {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("username", username));
			nvps.add(new BasicNameValuePair("password", password));
			HttpRequest request = new HttpRequest.Builder(mActivity,
					Config.getLoginUrl()).postPairs(nvps).isShowAnimation(true)
					.listType(new TypeToken<ArrayList<LoginEntity>>() {
					}.getType()).builder();
			request.addDataListListener(new HttpRequest.GetDataListListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void getDataList(ArrayList<Object> objects) {
					if (objects != null && objects.size() > 0) {
						LoginEntity entity = (LoginEntity) objects.get(0);
						if (entity != null) {
							// Flag 1 means success. Any other flag shows the server's message and
							// keeps the screen open.
							if (entity.getFlag() == 1) {
								if (mRemember.isChecked()) {
									PreferencesUtils.putBoolean(mActivity,
											"remember", true);
									PreferencesUtils.putString(mActivity,
											"password", password);
								} else {
									PreferencesUtils.putBoolean(mActivity,
											"remember", false);
									// Clearing the saved password together with the false flag
									// means the next initView leaves the password field blank.
									PreferencesUtils.putString(mActivity,
											"password", "");
								}
								PreferencesUtils.putString(mActivity,
										"username", username);
								PreferencesUtils.putString(mActivity,
										"user_id", entity.getUser_id());
								PreferencesUtils.putString(mActivity, "code",
										entity.getSession_id());
								// The session id goes both to preferences under "code" and to the
								// app object, so later requests can use it without reading
								// preferences.
								app.SessionId = entity.getSession_id();
								app.finishLastActivity();
							} else {
								ToastUtils.show(mActivity, entity.getMessage());
							}
						}
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with initSDK in onCreated and runs before the base class teardown.
		ShareSDK.stopSDK(mActivity);
		super.onDestroy();
	}
	
	/**
	 * Values compared only against msg.what in the handler; each listener callback and requesThird
	 * posts one of them.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USERID_FOUND: {
				ToastUtils.show(mActivity, R.string.userid_found);
				login(msg.obj.toString(), null);
			}
				break;
			case MSG_LOGIN: {
				String text = getString(R.string.logining, msg.obj);
				ToastUtils.show(mActivity, text,Toast.LENGTH_LONG);
			}
				break;
			case MSG_AUTH_CANCEL: {
				ToastUtils.show(mActivity, R.string.auth_cancel);
			}
				break;
			case MSG_AUTH_ERROR: {
				ToastUtils.show(mActivity, R.string.auth_error);
			}
				break;
			case MSG_AUTH_COMPLETE: {
				ToastUtils.show(mActivity, R.string.auth_complete);
				// The array is built in onComplete as platform name followed by the user-info map.
				Object[] objs = (Object[]) msg.obj;
				String plat = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				LogUtils.e(TAG, "-------MSG_AUTH_COMPLETE---"+getString(R.string.auth_complete)+"--"+plat);
				login(plat, res);
			}
				break;
			}
		}
	};

	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.e("----------------", "7");
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_CANCEL;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		LogUtils.e("----------------", "8");
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			// Id and token are saved before the message is posted, so the backend request in
			// thirdWeibo or thirdWechat already has them.
			weiboId = platform.getDb().getUserId();
			token = platform.getDb().getToken();
			
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogUtils.e("----------------", "9");
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_ERROR;
			// Clears the platform's stored authorisation, so a later requesThird fails the isValid
			// check and asks for user info again.
			platform.removeAccount();
			LogUtils.e(TAG, "-------MSG_AUTH_ERROR---"+getString(R.string.auth_error)+"-----"+t.getMessage());
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mActivity = this;
		ShareSDK.initSDK(mActivity);
		Intent intent = getIntent();
		if (intent.hasExtra("index")) {
			isFirst = intent.getBooleanExtra("index", false);
		}
		initTop();
		initView();
		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				if (isFirst) {
					Intent intent = new Intent(mActivity, MainActivity.class);
					intent.putExtra("index", 0);
					startActivity(intent);
				}
				app.finishLastActivity();
			}

		};
	}
}
