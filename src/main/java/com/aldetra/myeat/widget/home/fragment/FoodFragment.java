/*
 * Fragment with two image tiles, each opening ArticleCateListActivity with a boolean code extra
 * that differs by tile.
 */
package com.aldetra.myeat.widget.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldetra.myeat.R;
import com.aldetra.myeat.widget.recipe.ArticleCateListActivity;

public class FoodFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private Activity mActivity;
	
	private ImageView iv2;
	private ImageView iv3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_food, container, false);
		// The host activity is kept here for building the intents in onClick.
		mActivity = getActivity();
		
		initView();
		
		return mView;
	}
	
	private void initView() {
		
		iv2 = (ImageView) mView.findViewById(R.id.home_food_iv2);
		iv3 = (ImageView) mView.findViewById(R.id.home_food_iv3);
		
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// The intent stays null for any view other than the two tiles, so an unknown id starts
		// nothing.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.home_food_iv2:
				intent = new Intent(mActivity, ArticleCateListActivity.class);
				// iv2 sends false and iv3 sends true; this flag is the only difference between the
				// two launches.
				intent.putExtra("code", false);
				break;
				
			case R.id.home_food_iv3:
				intent = new Intent(mActivity, ArticleCateListActivity.class);
				intent.putExtra("code", true);
				break;

			default:
				break;
		}
		
		if(intent != null) {
			startActivity(intent);
		}
	}
}
