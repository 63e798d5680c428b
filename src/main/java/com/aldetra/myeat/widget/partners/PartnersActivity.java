/*
 * Displays partner entries passed in through the launching Intent in a ListView under a title bar.
 * onCreated sets up the window, reads the list, then builds the top bar and the list adapter.
 * Tapping the top bar's left image and pressing the back key both call app.finishLastActivity().
 */
package com.aldetra.myeat.widget.partners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.AdvEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.partners.adapter.PartnersListAdapter;

import java.util.ArrayList;

/** 合作伙伴
 */
public class PartnersActivity extends BaseActivity{

	private Activity mActivity;
	private ListView mListView;
	private PartnersListAdapter mAdapter;
	private ArrayList<AdvEntity> mList;
	
	private void initView(){
		mListView = (ListView)findViewById(R.id.partners_list);
		// The image loader, options and listener handed to the adapter are the ones this activity
		// inherits from BaseActivity.
		mAdapter = new PartnersListAdapter(mActivity, imageLoader, options, listener, mList);
		mListView.setAdapter(mAdapter);
	}
	
	
	private void initTop(){
		View mView = findViewById(R.id.partners_top);
		TopManager manager = new TopManager(mView);
		manager.setTitle(R.string.partners);
		manager.setLeftImageOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				app.finishLastActivity();
			}
		});
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_partners);
		mActivity = this;
		// The extra must hold an ArrayList of AdvEntity; if it is absent the list is null and the
		// adapter shows no rows.
		mList = (ArrayList<AdvEntity>) getIntent().getSerializableExtra("partners");
		initTop();
		// Runs after mActivity and mList are assigned, because the adapter is built from both.
		initView();
		
		mBackListener = new KeyBackListener() {
			@Override
			public void onBack() {
				app.finishLastActivity();		
			}
		};
	}
}
