/*
 * Lets the user pick a city from a list, from an alphabet side bar or by typing, and hands the
 * choice back to the caller. At startup the city names are read from a resource array, and their
 * pinyin spellings are sorted together with their head characters. The result is mList, which has
 * a one-character header row before each group of cities. selector records where each header sits,
 * and mNewList places the fixed hot-city rows in front of mList for display. The side bar is
 * filled once the window has focus and its height is known, and touching it scrolls to a header.
 */
package com.aldetra.myeat.widget.location;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * 定位页面逻辑
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText mInput;
	private TextView mCity;
	private Button mSubmit;
	private ListView mListView;
	/**
	 * The raw city list; sortIndex also stores each city's pinyin in its letter field, which
	 * sortList then matches against.
	 */
	private List<LocationInfo> mInfos = null;
	private List<LocationInfo> mList;
	private List<LocationInfo> mNewList;
	/**
	 * Maps a header letter to its index in mList; if a letter matches more than once, the last
	 * match wins.
	 */
	private Map<String, Integer> selector;
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z", };
	private TextView mDialog;
	private LinearLayout mSlideBar;
	private int height;
	private boolean flag = false;
	private String selectCity;
	
	/**
	 * 数据源
	 */
	private String[] hotCities = {"热门城市:", "广州市", "北京市", "天津市", "西安市", "重庆市",
			"沈阳市", "青岛市", "济南市", "深圳市", "长沙市", 
			"南平市", "全国城市:"};

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);
		mList = new ArrayList<LocationInfo>();
		mNewList = new ArrayList<LocationInfo>();
		//初始化数据源
		setData();
		// sortIndex has to run before sortList because it is what fills each city's letter field.
		String[] allCity = sortIndex(mInfos);
		sortList(allCity);
		/**
		 * 遍历集合匹配字符串并添加到Map中
		 */
		selector = new HashMap<String, Integer>();
		// Scans mList once per letter; a letter with no header row gets no key, and the side bar
		// then ignores it.
		for (int j = 0; j < indexStr.length; j++) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCity().equals(indexStr[j])) {
					selector.put(indexStr[j], i);
				}
			}
		}
		//数据二次优化
		newSetData();
		initTop();
		initView();
		
		mBackListener = new KeyBackListener() {
			
			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

	/**
	 * 优化数据源，添加到新集合中
	 */
	private void newSetData() {
		for (int i=0;i<hotCities.length;i++) {
			mNewList.add(new LocationInfo(hotCities[i]));
		}
		// This always holds after the loop above, so mList's rows follow the hot-city rows, and a
		// row's index in mNewList is its mList index plus hotCities.length.
		if (mNewList.size() == hotCities.length) {
			for (int i=0;i<mList.size();i++) {
				mNewList.add(new LocationInfo(mList.get(i).getCity()));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!flag) {
			// Runs only once, after the bar has been measured; each letter gets an equal share, so
			// a 540-pixel bar gives 540 / 27 = 20 pixels per letter.
			height = mSlideBar.getMeasuredHeight() / indexStr.length;
			getIndexView();
			flag = true;
		}
	}

	/**
	 * 初始化右侧数据字符集绑定触摸事件
	 */
	private void getIndexView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setTextColor(Color.GRAY);
			tv.setTextSize(10);
			tv.setText(indexStr[i]);
			tv.setPadding(10, 0, 10, 0);
			mSlideBar.addView(tv);
			mSlideBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// Maps the touch height to a letter slot: with 20-pixel slots, y = 65 gives
					// slot 3, which is C. Slot 0, the # entry, and any slot past Z do not move the
					// list.
					int index = (int) (y / height);
					if (index > 0 && index < indexStr.length) {
						String key = indexStr[index];
						// 判断集合中是否包含key值，包含则取值
						if (selector.containsKey(key)) {
							// Adds the hot-city rows that sit in front of mList in mNewList; any
							// header views shift the position further.
							int pos = selector.get(key)+hotCities.length;
							if (mListView.getHeaderViewsCount() > 0) {
								mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
							} else {
								mListView.setSelectionFromTop(pos, 0);
							}
							mDialog.setVisibility(View.VISIBLE);
							mDialog.setText(indexStr[index]);
						}
					}
					switch (event.getAction()) {
					//手指按下改变背景颜色
					case MotionEvent.ACTION_DOWN:
						mSlideBar.setBackgroundResource(R.drawable.slidebar_bg);
						break;
					//手指抬起和滑动取消颜色
					case MotionEvent.ACTION_UP:
					// A move event hides the letter bubble and clears the background again, after
					// the jump above has already been made.
					case MotionEvent.ACTION_MOVE:
						mSlideBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						mDialog.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	/**
	 * 按排序后的首字母和拼音生成列表数据
	 * 
	 * @param allCity
	 */
	private void sortList(String[] allCity) {
		for (int i = 0; i < allCity.length; i++) {
			// an equal spelling right before has already added all its cities
			if (i > 0 && allCity[i].equals(allCity[i - 1])) {
				continue;
			}
			// One-character entries are head characters and become header rows; longer entries are
			// spellings, and every city with that spelling is added in turn.
			if (allCity[i].length() != 1) {
				for (int j = 0; j < mInfos.size(); j++) {
					if (allCity[i].equals(mInfos.get(j).getLetter())) {
						LocationInfo info = new LocationInfo(mInfos.get(j).getCity(),mInfos.get(j).getLetter());
						mList.add(info);
					}
				}
			} else {
				mList.add(new LocationInfo(allCity[i]));
			}
		}
	}

	/**
	 * 把城市首字母和拼音合并为一个排好序的字符串数组
	 * 
	 * @param values
	 * @return
	 */
	private String[] sortIndex(List<LocationInfo> values) {
		// TreeSet集合有序的且不重复
		TreeSet<String> indexSet = new TreeSet<String>();
		for (LocationInfo info : values) {
			String name = info.getCity();
			// The TreeSet drops repeated head characters, so each one appears once in the result.
			indexSet.add(StringHelper.getHeadChar(name));
		}
		// 定义个数组存放首字母和拼音
		String[] sortedCity = new String[values.size() + indexSet.size()];
		int index = 0;
		// 将首字母索引取出填充到sortedCity
		for (String s : indexSet) {
			sortedCity[index] = s;
			index++;
		}
		// 用于保存排序的数据
		String[] sorted = new String[values.size()];
		// 数据赋值到数组
		for (int i = 0; i < values.size(); i++) {
			String name = StringHelper.getPingYin(values.get(i).getCity());
			values.get(i).setLetter(name);
			// Duplicate spellings stay in the array, and sortList skips the repeats.
			sorted[i] = name;
		}
		// 把sorted的数组copy到sortedCity数组
		System.arraycopy(sorted, 0, sortedCity, indexSet.size(), sorted.length);
		// 排序
		Arrays.sort(sortedCity, String.CASE_INSENSITIVE_ORDER);
		// Under case-insensitive order, a one-character string sorts before any longer string that
		// starts with it, which puts each head character ahead of the spellings sharing its first
		// letter.
		return sortedCity;
	}

	/**
	 * 读取城市资源数组填充mInfos
	 */
	private void setData() {
		String[] citys = getResources().getStringArray(R.array.city);
		mInfos = new ArrayList<LocationInfo>();
		for (int i = 0;i < citys.length; i++) {
			mInfos.add(new LocationInfo(citys[i]));
		}
	}

	private void initView() {
		mInput = (EditText)findViewById(R.id.location_city_et);
		mCity = (TextView)findViewById(R.id.location_city_tv);
		mSubmit = (Button)findViewById(R.id.location_city_btn);
		mListView = (ListView)findViewById(R.id.location_listview);
		mDialog = (TextView) findViewById(R.id.location_dialog_tv);
		mSlideBar = (LinearLayout)findViewById(R.id.location_slidebar);
		mSubmit.setOnClickListener(this);
		// Shows the city saved by an earlier confirmation.
		mCity.setText(PreferencesUtils.getString(this, "city"));
		mDialog.setVisibility(View.GONE);
		mSlideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
		// The adapter gets the hot-city count so it can treat the first row and the last hot row
		// as title rows.
		LocationAdapter mAdapter = new LocationAdapter(this, mNewList,hotCities.length);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.location_top);
		TopManager mManager = new TopManager(mView);
		mManager.setLeftImageVisibility(View.VISIBLE);
		mManager.setLeftImageOnClick(this);
		mManager.setTitle(R.string.location);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_city_btn:
			String city = mInput.getText().toString().trim();
			// A city tapped in the list wins over typed text; the typed text is used only when
			// nothing was tapped.
			if (StringUtils.isEmpty(city) && StringUtils.isEmpty(selectCity)) {
				ToastUtils.show(this, "您还未选择城市");
			} else {
				if (!StringUtils.isEmpty(city) && StringUtils.isEmpty(selectCity)) {
					selectCity = city;
				}
				PreferencesUtils.putString(this, "city", selectCity);
				Intent intent = getIntent();
				intent.putExtra("city", selectCity);
				// Saves the city in preferences and returns it to the caller under the extra key
				// city with result code 1.
				setResult(1, intent);
				app.finishLastActivity();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position indexes mNewList directly, because the adapter shows that same list.
		selectCity = mNewList.get(position).getCity();
		mCity.setText(selectCity);
	}
}
