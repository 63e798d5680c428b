/*
 * Lists the available recharge methods, currently a single entry, and opens RechargeMoneyActivity
 * when a row is tapped. The back arrow and the back key both close this screen through
 * app.finishLastActivity.
 */
package com.aldetra.myeat.widget.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;

public class RechargeWayActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private String session_id;
	/**
	 * Labels shown in the list; each becomes one row inflated from recharge_way_items.
	 */
	private String[] mWays = { "支付宝支付" };

	private void initTop() {
		View mView = findViewById(R.id.recharge_way_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.finishLastActivity();
			}
		});
		manager.setTitle(R.string.recharge);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is ignored, so every row opens the same screen. RechargeMoneyActivity reads the
		// session id from the application itself, so the intent carries no extras.
		Intent intent = new Intent(RechargeWayActivity.this, RechargeMoneyActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Must precede setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_way);
		initTop();
		session_id = this.app.SessionId;
		mListView = (ListView) findViewById(R.id.recharge_way_list);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				R.layout.recharge_way_items, R.id.recharge_way_title, mWays);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
