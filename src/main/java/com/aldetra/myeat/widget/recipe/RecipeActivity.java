/*
 * Shows one recipe, chosen by the "cbk_id" extra and loaded from cbk_content, filling the header
 * images, the text fields and a step list. The reply also sets procedures, pimage and user_id,
 * which later taps depend on: a step tap passes procedures to ShowPhotoActivity, share uses
 * pimage, and the avatar opens MasterActivity for user_id. onClick reads session_id from the app
 * again on every tap, and both upload and collect send the user to login when it is empty. initTop
 * must run before initData because the reply handler sets the title through manager.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.net.HttpRequest.GetDataListener;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.CircleImageView;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.ProcedureEntity;
import com.aldetra.myeat.frame.entity.RecipeEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.entity.UploadCbkid;
import com.aldetra.myeat.frame.util.SharesUtils;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.master.MasterActivity;
import com.aldetra.myeat.widget.recipe.adapter.RecipeStepAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecipeActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	private Activity mActivity;
	private ImageView mBg;
	private CircleImageView mIcon;
	private TextView mName, mDesc, mProcess, mSteps, mTaste, mTime, mMaterials,
			mAccessories, mFlavour, mSkills;
	private LinearLayout  mBtnUpload, mBtnCollection,
			mBtnShare;
	/**
	 * Null until the recipe reply arrives, and then shared by the step adapter and the photo
	 * viewer.
	 */
	private List<ProcedureEntity> procedures;
	private NoScrollListView mListStep;
	/**
	 * pimage holds the full image URL that initData builds and that share uses.
	 */
	private String cbk_id,session_id,pimage;
	private TopManager manager;
	private String user_id;
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recipe);
		mActivity = this;
		Intent intent = getIntent();
		// The starting intent has to carry an extras bundle with "cbk_id", as
		// MyRecipeListActivity's onItemClick provides.
		cbk_id = intent.getExtras().getString("cbk_id");
        session_id=app.SessionId;
		initTop();
		initView();
		initData();
		mBackListener = new KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	private void initData() {
       // Unlike the list calls, this reply is parsed with classType as a single RecipeEntity and
       // handled by a GetDataListener.
       HttpRequest request =new HttpRequest.Builder(mActivity,
    		   	 "http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=cbk_content&cbk_id="+cbk_id)
    		   	 .isShowAnimation(true)
    		   	 .classType(RecipeEntity.class)
    		   	 .builder();
       request.addDataListener(new GetDataListener() {
		@Override
		public void getData(Object object) {
			if (object!=null) {
				RecipeEntity entity=(RecipeEntity) object;
				procedures=entity.getProcedure();
			   pimage="http://www.cookbook.example/"+entity.getCbk_img();
				imageLoader.displayImage("http://www.cookbook.example/"+entity.getCbk_img(), mBg, options, listener);
	    	    imageLoader.displayImage("http://www.cookbook.example/"+entity.getAvatar(), mIcon, options, listener);
	    	    
	    	    manager.setTitle(entity.getCbk_name());
	    	    mName.setText(entity.getExpert_name());
	    	    mDesc.setText(entity.getCbk_desc());
	    	    user_id=entity.getUser_id();
	    	    // These four fields get a text label put in front of the server value; the fields
	    	    // after them are shown as they come.
	    	    mProcess.setText("工艺:"+entity.getCbk_tech());
	    	    mSteps.setText("步骤:"+entity.getCbk_procedure());
	    	    mTaste.setText("口味:"+entity.getCbk_taste());
	    	    mTime.setText("时间:"+entity.getCbk_time());
	    	    mMaterials.setText(entity.getRaw_material());
	    	    mAccessories.setText(entity.getAlg_material());
	    	    mFlavour.setText(entity.getFlavouring());
	    	    mSkills.setText(entity.getSkill());
    	    	mListStep.setAdapter(new RecipeStepAdapter(
						mActivity, imageLoader, options, listener, procedures));
			}
		  }
	  });
	}

	private void initView() {
		mBg = (ImageView) findViewById(R.id.recipe_bg);
		mIcon = (CircleImageView) findViewById(R.id.recipe_icon);
		mName = (TextView) findViewById(R.id.recipe_name);
		mDesc = (TextView) findViewById(R.id.recipe_desc);
		mProcess = (TextView) findViewById(R.id.recipe_process);
		
		mSteps = (TextView) findViewById(R.id.recipe_steps);
		mTaste = (TextView) findViewById(R.id.recipe_taste);
		mTime = (TextView) findViewById(R.id.recipe_time);
		mMaterials = (TextView) findViewById(R.id.recipe_materials);
		mAccessories = (TextView) findViewById(R.id.recipe_accessories);
		mFlavour = (TextView) findViewById(R.id.recipe_flavour);
		mListStep = (NoScrollListView) findViewById(R.id.recipe_list_step);
		mSkills = (TextView) findViewById(R.id.recipe_cooking_skills);
		mBtnUpload = (LinearLayout) findViewById(R.id.recipe_btn_upload_work);
		mBtnCollection = (LinearLayout) findViewById(R.id.recipe_btn_collection);
		mBtnShare = (LinearLayout) findViewById(R.id.recipe_btn_share);
		mBtnUpload.setOnClickListener(this);
		mIcon.setOnClickListener(this);
		mBtnCollection.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mListStep.setOnItemClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.recipe_top);
		manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
	}

	@Override
	public void onClick(View v) {
		// Read again on every tap so that a login made on another screen counts here.
		session_id = app.SessionId;
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.recipe_icon:
			String myid=PreferencesUtils.getString(mActivity, "user_id");
			Intent intent=new Intent(this,MasterActivity.class);
			// TextUtils.equals also accepts null. When the recipe's owner matches the stored
			// user_id, MasterActivity also gets the my_recipe title; otherwise it gets only
			// user_id.
			if (TextUtils.equals(user_id,myid)) {
				intent.putExtra("title", getString(R.string.my_recipe));
			}
			intent.putExtra("user_id", user_id);
			startActivity(intent);
			break;
		case R.id.recipe_btn_upload_work:
			// Not logged in: a toast, then LoginActivity; no upload request is sent.
			if (StringUtils.isEmpty(session_id)) {
				ToastUtils.show(mActivity,"您还没有登录,请登录之后再关注");
				Intent intent1 = new Intent(mActivity, LoginActivity.class);
				startActivity(intent1);
			}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", "菜谱名称");
			HttpRequest request = new HttpRequest.Builder(mActivity,
					"http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=cbk_upload&session_id=" + session_id)
			.postValue(map)
			.isShowAnimation(true)
			.listType(new TypeToken<ArrayList<UploadCbkid>>() {}.getType()).builder();
			request.addDataListListener(new GetDataListListener() {
				@Override
				public void getDataList(ArrayList<Object> objects) {
					if (objects != null&&objects.size()>0) {
						UploadCbkid entity = (UploadCbkid) objects.get(0);
						int flag = entity.getFlag();
						// Flag 2 opens UpLoadActivity; flag -1 is treated as an expired session,
						// with a toast and a jump to login; any other flag does nothing.
						if (2 == flag) {
							Intent intent = new Intent (mActivity,UpLoadActivity.class);
							Bundle buddle =new Bundle();
							// the new work's id; cbk_id stays the shown recipe's, which collect uses
							buddle.putString("cbk_id", entity.getCbk_id());
							intent.putExtras(buddle);
							startActivity(intent);
						}else if (-1 == flag) {
							ToastUtils.show(mActivity, "长时间未在线,请重新登录");
							Intent intent = new Intent (mActivity,LoginActivity.class);
							startActivity(intent);
						}
					}
				}
			});
			}
			break;
		case R.id.recipe_btn_collection:
			addCollection();
			break;
		case R.id.recipe_btn_share:
			// pimage is still null if share is tapped before the recipe reply has arrived.
			new SharesUtils(mActivity, v,pimage);
			break;
		}
	}

	/**
	 * Uses the session_id refreshed in onClick and the cbk_id of the recipe on screen; with no
	 * session it only opens login.
	 */
	private void addCollection() {
		if (StringUtils.isEmpty(session_id)) {
			Intent intent1 = new Intent(mActivity, LoginActivity.class);
			startActivity(intent1);
		}else{
		HttpRequest request =new HttpRequest.Builder(mActivity,
				"http://www.cookbook.example/dwmobile/index.php?m=Cookbook&a=collect_add&session_id=" + session_id
				+ "&cbk_id=" + cbk_id)
				.isShowAnimation(true).listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> objects) {
				if (objects != null&&objects.size()>0) {
					ReturnInfo info = (ReturnInfo) objects.get(0);
					// An empty error or message is replaced with "" so the joined toast never
					// shows "null"; with a null error and the message "ok", the toast reads "ok".
					String str = info.getError();
					if (TextUtils.isEmpty(str)) {
						str = "";
					}
					String string =info.getMessage();
					if (TextUtils.isEmpty(string)) {
						string = "";
					}
					ToastUtils.show(mActivity, str + string);
				}
			}
		});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	  // position indexes procedures, and ShowPhotoActivity gets the whole list plus that start
	  // index; the cast works only if the list from getProcedure is Serializable at runtime.
	  Intent intent=new Intent(mActivity,ShowPhotoActivity.class);
	   Bundle bundle =new Bundle();
	   bundle.putInt("index", position);
	   bundle.putSerializable("photo", (Serializable)procedures);
	   intent.putExtras(bundle);
	   startActivity(intent);
	}
}
