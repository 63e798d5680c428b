/*
 * Lists the user's saved addresses from the server and works in two modes, chosen by the boolean
 * "index" extra. In select mode a tap posts the chosen address to the select endpoint and, on
 * success, returns the consignee, the joined address and the phone with result code 1. Otherwise a
 * tap opens the add/edit screen, with the entry packed into a '-'-joined string. A long press asks
 * for confirmation, deletes the entry and reloads the list. The list is fetched on creation and
 * again on every onRestart, so changes made on the add/edit screen show up on return.
 */
package com.aldetra.myeat.widget.address;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.AddressEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.address.adapter.AddressListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址列表页面
 */
public class AddressManagementActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Activity mActivity;
	/**
	 * Rebuilt on each successful fetch; the tap and delete handlers index into it by list
	 * position, so it must match what the adapter shows.
	 */
	private List<AddressEntity> mList;
	private AddressListAdapter mAdapter;
	private NoScrollListView mListView;
	private Resources mResources;
	private LinearLayout add;
	/**
	 * True when launched with "index" set to true; taps then select an address instead of editing
	 * it.
	 */
	private boolean is_select = false;
	private String session_id;

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches after returning from another screen, such as the add/edit screen.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Replaced when the response arrives, so until then mList is still the list the adapter
		// shows.
		HttpRequest mHttpRequest = new HttpRequest.Builder(mActivity,
				Config.getAddressListUrl(session_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<AddressEntity>>() {}.getType()).builder();
		mHttpRequest.addDataListListener(new HttpRequest.GetDataListListener() {
			
			@Override
			public void getDataList(ArrayList<Object> list) {
				if(list != null){
					mList = new ArrayList<AddressEntity>();
					// Each element is cast to AddressEntity, the type given to listType.
					for (int i = 0; i < list.size(); i++) {
						AddressEntity entity = (AddressEntity) list.get(i);
						mList.add(entity);
					}
					// On a null response the old adapter stays in place, with its list.
					mAdapter = new AddressListAdapter(mActivity, mList);
					mListView.setAdapter(mAdapter);
				}
			}
		});
	}

	/**
	 * 控件的实例化
	 */
	private void initView() {
		mListView = (NoScrollListView) findViewById(R.id.address_list);
		add = (LinearLayout) findViewById(R.id.address_new_add);
		add.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * 顶部的设置
	 */
	private void initTop() {
		View mView = findViewById(R.id.address_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.address_management);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_new_add:// 跳转到增加地址的界面
			Intent mIntent = new Intent(mActivity,
					AddOrEditAddressActivity.class);
			// Only a title is passed, with no "address" extra, so the edit screen starts empty and
			// keeps its new-address sentinel id.
			mIntent.putExtra("title", R.string.address_new_add);
			startActivity(mIntent);
			break;
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressEntity entity = mList.get(position);
		String consignee = entity.getConsignee();
		String address_id = entity.getAddress_id();
		String province = entity.getProvince_mobile();
		String city = entity.getCity_mobile();
		String district = entity.getDistrict_mobile();
		String address = entity.getAddress();
		String phone = entity.getTel();
		if (is_select) {
			getSelectAddress(consignee,address_id,province,city,district,address,phone);
		} else {
			Intent mIntent = new Intent(mActivity,
					AddOrEditAddressActivity.class);
			mIntent.putExtra("title", R.string.address_change);
			mIntent.putExtra("consignee", consignee);
			mIntent.putExtra("address_id", address_id);
			// Joined with '-' so AddOrEditAddressActivity can split it back into five parts; each
			// part must be free of '-' for its indices to line up.
			mIntent.putExtra("address", "" + province + "-" + city
					+ "-" + district + "-" + address + "-" + phone);
			startActivity(mIntent);

		}
	}

	/**
	 * 选择收货地址并返回给上一页面
	 */
	private void getSelectAddress(final String consignee,String address_id, final String province,final String city,final String district,final String address,final String phone) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("address_id", address_id);
		hashMap.put("consignee", consignee);
		// country is always sent empty.
		hashMap.put("country", "");
		hashMap.put("province", province);
		hashMap.put("city", city);
		hashMap.put("district", district);
		hashMap.put("address", address);
		hashMap.put("tel", phone);
		HttpRequest mHttpRequest = new HttpRequest.Builder(mActivity,
				Config.getAddressSelectUrl(session_id)).postValue(hashMap)
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		mHttpRequest.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo entity = (ReturnInfo) list.get(0);
					// Compares getFlag() with 1, while the other callbacks accept any positive
					// value.
					if (entity.getFlag() == 1) {
						// Reuses the launching intent as the result intent, so its original extras
						// come back as well.
						Intent intent = getIntent();
						intent.putExtra("consignee", consignee);
						// The four parts are run together with no separator; for example P, C, D
						// and "Street 1" become "PCDStreet 1".
						intent.putExtra("address", province + city
								+ district + address);
						intent.putExtra("tel", phone);
						// Result code 1 rather than RESULT_OK, so the caller must check for 1.
						setResult(1, intent);
						app.finishLastActivity();
					} else {
						ToastUtils.show(mActivity, "稍候再试试看!!!");
					}
				}
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		builder.withTitle(mResources.getString(R.string.prompt));
		builder.withMessage(mResources.getString(R.string.address_is_delect));
		builder.withDuration(500);
		builder.withEffect(Effectstype.RotateBottom);
		builder.isCancelableOnTouchOutside(false);
		builder.withButtonLeftText(mResources.getString(R.string.sure));
		builder.withButtonRightText(mResources.getString(R.string.cancel));
		builder.setButtonLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position was captured at long-press time, so the delete targets that index of
				// mList as it stands when the user confirms.
				getDelAddress(position);
				builder.dismiss();
			}
		});
		builder.setButtonRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	protected void getDelAddress(int position) {
		String address_id = mList.get(position).getAddress_id();
		HttpRequest mHttpRequest = new HttpRequest.Builder(mActivity,
				Config.getAddressDelUrl(session_id,address_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		mHttpRequest.addDataListListener(new HttpRequest.GetDataListListener() {
			
			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo entity = (ReturnInfo) list.get(0);
					if (entity.getFlag() > 0) {
						ToastUtils.show(mActivity, entity.getMessage());
						// On success the whole list is refetched rather than the entry being
						// removed locally.
						initData();
					} else {
						ToastUtils.show(mActivity, entity.getMessage());
					}
				}
			}
		});
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_management);
		mActivity = this;
		mResources = getResources();
		session_id = app.SessionId;
		// Callers that want a pick pass "index" set to true; the default false opens the edit
		// screen on a tap.
		is_select = getIntent().getBooleanExtra("index", false);
		initTop();
		// The fetch's callback sets the adapter on mListView, so initView must have run before
		// that callback does.
		initData();
		initView();

		// Back does the same as the top-bar left image.
		mBackListener = new BaseActivity.KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
