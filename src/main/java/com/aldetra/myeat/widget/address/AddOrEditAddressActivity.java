/*
 * Lets the user enter a consignee, a detailed address and a phone number, pick a province, city
 * and district from three chained dialogs, and then save the address to the server. On creation
 * the bundled city.json asset is parsed into a province array and two maps, province to cities and
 * city to districts, which the dialogs read from. Picking a province resets the city and district,
 * and picking a city resets the district. Save checks the fields in order, then posts a new
 * address. When an address id came in the intent, it first deletes the old address and posts the
 * new one only if that delete succeeds.
 */
package com.aldetra.myeat.widget.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改地址
 */
public class AddOrEditAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity mActivity;
	private Intent mIntent;
	// 数据
	private String[] mProvince;
	/**
	 * Items for the city and district dialogs; each is replaced whenever the level above it is
	 * picked.
	 */
	private String[] mCity;
	private String[] mArea;

	// 收货人姓名
	private EditText et_consignee;
	// 地址
	private EditText et_address;
	// 联系方式
	private EditText et_phone;

	private String session_id;

	private LinearLayout btn_province;
	private TextView tv_province;

	private LinearLayout btn_city;
	private TextView tv_city;

	private LinearLayout btn_area;
	private TextView tv_area;

	private TextView save;

	private String mCurrentProviceName;
	private String mCurrentCityName;
	/**
	 * Starts as "" rather than null because the save check calls equals on it directly.
	 */
	private String mCurrentAreaName = "";

	private String intent_p = "";
	private String intent_c = "";
	private String intent_d = "";

	private String intent_consignee;
	private String intent_details;
	private String intent_address;
	private String intent_phone;
	/**
	 * Sentinel meaning a new address; any other value, taken from the intent, sends save through
	 * delete-then-add.
	 */
	private String intent_address_id = "00000";
	private String[] details;

	private int intent_title;

	/**
	 * Parsed city.json; set by initJsonData, then read and cleared by initData.
	 */
	private JSONObject mJsonObj;
	// 省 -> 该省所有市
	private Map<String, String[]> mCitisDatasMap;
	// 市 -> 该市所有区/县
	private Map<String, String[]> mAreaDatasMap;

	/**
	 * 控件的实例化
	 */
	private void initView() {
		// 收货人姓名
		et_consignee = (EditText) findViewById(R.id.add_address_consignee);
		// 地址
		et_address = (EditText) findViewById(R.id.add_address_detailed);
		// 联系方式
		et_phone = (EditText) findViewById(R.id.add_address_phone);
		// 选择省
		btn_province = (LinearLayout) findViewById(R.id.add_address_province);
		tv_province = (TextView) findViewById(R.id.add_address_province_tv);
		// 选择市
		btn_city = (LinearLayout) findViewById(R.id.add_address_city);
		tv_city = (TextView) findViewById(R.id.add_address_city_tv);
		// 选择区/县
		btn_area = (LinearLayout) findViewById(R.id.add_address_area);
		tv_area = (TextView) findViewById(R.id.add_address_area_tv);
		// An edit launch passes "address" as province-district-detail-phone joined with '-', for
		// example "P-C-D-Street 1-T", which splits into five parts at indices 0 to 4; an empty or
		// missing value means a new address.
		intent_details = mIntent.getStringExtra("address");
		if (StringUtils.isNotEmpty(intent_details)) {
			intent_consignee = mIntent.getStringExtra("consignee");
			intent_address_id = mIntent.getStringExtra("address_id");
			details = intent_details.split("-");
			intent_p = details[0];
			intent_c = details[1];
			intent_d = details[2];
			intent_address = details[3];
			intent_phone = details[4];
			// These parts only fill the labels and fields; mCurrentProviceName and
			// mCurrentCityName are set only by the dialogs, and the save checks require both.
			tv_province.setText("" + intent_p + intent_c + intent_d);
			tv_area.setText(intent_d);
			et_address.setText(intent_address);
			et_phone.setText(intent_phone);
		}
		// Outside the if, so for a new address this passes null, which TextView shows as an empty
		// field.
		et_consignee.setText(intent_consignee);
		// 保存地址
		save = (TextView) findViewById(R.id.add_address_save);

		btn_province.setOnClickListener(this);
		btn_city.setOnClickListener(this);
		btn_area.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	/**
	 * 顶部的设置
	 */
	private void initTop() {
		View mView = findViewById(R.id.add_address_top);
		TopManager manager = new TopManager(mView);
		// A string resource id from the caller, either address_new_add or address_change.
		manager.setTitle(intent_title);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// Expected shape: {citylist:[{p:province, c:[{n:city, a:[{s:district}]}]}]}.
			JSONArray mJsonArray = mJsonObj.getJSONArray("citylist"); // 获得每个省的JSONObject
			mProvince = new String[mJsonArray.length()];
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mProvinceObj = mJsonArray.getJSONObject(i); // 获取省名称
				String mProvinceName = mProvinceObj.getString("p"); // 保存省的名字
				mProvince[i] = mProvinceName; // 获得所有的市区
				JSONArray mCities = null;
				try {
					mCities = mProvinceObj.getJSONArray("c");
				} catch (Exception e) {
					LogUtils.e("err", e.getMessage());
					// A province without a "c" array keeps its name in mProvince but gets no map
					// entry, so the province dialog later hides the city picker for it.
					continue;
				}
				String[] mCitiesDatas = new String[mCities.length()]; // 循环每一个市
				for (int j = 0; j < mCities.length(); j++) {
					JSONObject mCityObj = mCities.getJSONObject(j); // 获取市名
					String mCityName = mCityObj.getString("n"); // 保存市名
					mCitiesDatas[j] = mCityName;// 获得该市下的所有县名
					JSONArray mAreas = null;
					try {
						mAreas = mCityObj.getJSONArray("a");
					} catch (Exception e) {
						LogUtils.e("err", e.getMessage());
						// Likewise a city without "a" is still listed but gets no district entry,
						// so the save check does not require a district for it.
						continue;
					}
					String[] mAreasDatas = new String[mAreas.length()]; // 当前市的所有区/县的数据
					for (int k = 0; k < mAreas.length(); k++) {
						String mAreasName = mAreas.getJSONObject(k).getString(
								"s"); // 保存区域地址
						mAreasDatas[k] = mAreasName;
					}
					// Keyed by city name alone, so a city name repeated in another province
					// overwrites the earlier district list.
					mAreaDatasMap.put(mCityName, mAreasDatas);
				}
				mCitisDatasMap.put(mProvinceName, mCitiesDatas);
			}
		} catch (JSONException e) {
			LogUtils.e("err", e.getMessage());
		}

		// Dropping the reference lets the parsed tree be garbage-collected; the arrays and maps
		// now hold everything the dialogs need.
		mJsonObj = null;
	}

	/**
	 * 从assets文件夹中读取省市区的json文件，然后转化为json对象
	 */
	private void initJsonData() {
		// 先读完全部字节再解码，避免多字节字符被缓冲区截断
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The bytes are decoded as GBK, so the asset must be stored in that encoding.
			mJsonObj = new JSONObject(bos.toString("gbk"));
		} catch (IOException e) {
			LogUtils.e("err", e.getMessage());
		} catch (JSONException e) {
			LogUtils.e("err", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择省
		case R.id.add_address_province:
			getDialogProvince();
			break;
		// 选择市
		case R.id.add_address_city:
			getDialogCity();
			break;
		// 选择区/县
		case R.id.add_address_area:
			getDialogArea();
			break;
		// 保存
		case R.id.add_address_save:
			// 收货人
			String consignee = et_consignee.getText().toString().trim();
			// 地址
			String address = et_address.getText().toString().trim();
			// 联系方式
			String phone = et_phone.getText().toString().trim();

			// Checks run top to bottom, and only the first failing one is shown.
			if (StringUtils.isEmpty(consignee)) {
				ToastUtils.show(mActivity, "收货人不能为空");
			} else if (StringUtils.isEmpty(mCurrentProviceName)) {
				ToastUtils.show(mActivity, R.string.address_province);
			} else if (StringUtils.isEmpty(mCurrentCityName)) {
				ToastUtils.show(mActivity, R.string.address_city);
			} else if (mAreaDatasMap.get(mCurrentCityName) != null
					&& mCurrentAreaName.equals("")) {
				ToastUtils.show(mActivity, R.string.address_area);
			} else if (StringUtils.isEmpty(address)) {
				ToastUtils.show(mActivity, "详细地址不能为空");
			} else if (StringUtils.isEmpty(phone)) {
				ToastUtils.show(mActivity, "联系电话不能为空");
			} else {
				// Any id other than the sentinel means an edit, which goes through
				// delete-then-add.
				if (!"00000".equals(intent_address_id)) {
					getAddressUpdate(consignee, address, phone);
				} else {
					getSaveData(consignee, address, phone);
				}
			}
			break;
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		}

	}

	/**
	 * 修改：先删除原地址，成功后再保存新地址
	 * 
	 * @param consignee
	 * @param address
	 * @param phone
	 */
	protected void getAddressUpdate(final String consignee, final String address, final String phone) {
		// Deletes the old address first; the new one is posted only from this callback, so the two
		// requests never overlap and a failed delete adds nothing.
		HttpRequest mHttpRequest = new HttpRequest.Builder(mActivity,
				Config.getAddressDelUrl(session_id, intent_address_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		mHttpRequest.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				// A null or empty response shows nothing and leaves the screen open.
				if (list != null && list.size() > 0) {
					ReturnInfo entity = (ReturnInfo) list.get(0);
					// The same check is made in getSaveData.
					if (entity.getFlag() > 0) {
						getSaveData(consignee, address, phone);
					} else {
						ToastUtils.show(mActivity, "修改失败!!!");
					}
				}
			}
		});
	};

	/**
	 * 保存
	 * 
	 * @param consignee
	 * @param address
	 * @param phone
	 */
	private void getSaveData(String consignee, String address, String phone) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("consignee", consignee);
		// Province, city and district come from the dialog selections, not the text fields;
		// district is "" when the city has no districts.
		hashMap.put("province", mCurrentProviceName);
		hashMap.put("city", mCurrentCityName);
		hashMap.put("district", mCurrentAreaName);
		hashMap.put("address", address);
		hashMap.put("tel", phone);
		HttpRequest mHttpRequest = new HttpRequest.Builder(mActivity,
				Config.getAddAddressUrl(session_id)).postValue(hashMap)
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
						// On success the screen closes, and the list screen reloads in its
						// onRestart.
						finish();
					} else {
						ToastUtils.show(mActivity, entity.getError());
					}
				}
			}
		});
	}

	/**
	 * 显示省城的dialog
	 */
	private void getDialogProvince() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.address_select);
		builder.setItems(mProvince, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 选中的省; the city and area picked for another province no longer apply
				mCurrentProviceName = mProvince[which];
				mCurrentCityName = null;
				mCurrentAreaName = "";
				// 获取该省下的所有市
				mCity = mCitisDatasMap.get(mCurrentProviceName);
				if (mCity == null) {
					mCity = new String[] { "" };
					btn_city.setVisibility(View.GONE);
				} else {
					btn_city.setVisibility(View.VISIBLE);
					tv_city.setText(R.string.address_city);
				}
				// 区/县
				btn_area.setVisibility(View.GONE);
				// 显示选中的项
				tv_province.setText(mCurrentProviceName);

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示城市的dialog
	 */
	private void getDialogCity() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.address_select);
		// Lists the cities loaded for the province picked last.
		builder.setItems(mCity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 选中的城市; an area picked for another city no longer applies
				mCurrentCityName = mCity[which];
				mCurrentAreaName = "";
				// 获取该市下的所有区/县
				mArea = mAreaDatasMap.get(mCurrentCityName);
				if (mArea == null) {
					// Same placeholder as for cities. The hidden button leaves mCurrentAreaName
					// empty.
					mArea = new String[] { "" };
					btn_area.setVisibility(View.GONE);
				} else {
					btn_area.setVisibility(View.VISIBLE);
					tv_area.setText(R.string.address_area);
				}
				// 显示选中的项
				tv_city.setText(mCurrentCityName);

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示区域的dialog
	 */
	private void getDialogArea() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.address_select);
		// Lists the districts of the city picked last.
		builder.setItems(mArea, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 选中的区
				mCurrentAreaName = mArea[which];
				// 显示选中的项
				tv_area.setText(mCurrentAreaName);

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_address);
		mActivity = this;
		// Read before initTop and initView, which use its title and address extras.
		mIntent = getIntent();
		intent_title = mIntent.getIntExtra("title", 0);
		// Both maps must exist before initData fills them.
		mCitisDatasMap = new HashMap<String, String[]>(); // 省 -> 市
		mAreaDatasMap = new HashMap<String, String[]>(); // 市 -> 区/县

		session_id = app.SessionId;
		// Order matters: initJsonData fills mJsonObj, initData turns it into the arrays and maps
		// and then clears it, initTop uses intent_title, and initView fills the form.
		initJsonData();
		initData();
		initTop();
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
