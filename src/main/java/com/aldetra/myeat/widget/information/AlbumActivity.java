/*
 * Lets the user pick one image from the device's external media store, shown in a grid, and
 * returns its file path to the caller. Clicking a grid item stores a single selected position in
 * AlbumAdapter. The top bar's right text reads that position back, looks up the path and finishes
 * with result code 2 and a "photo" extra. The left image and the back key just close the activity.
 */
package com.aldetra.myeat.widget.information;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private AlbumAdapter mAdapter;
	private GridView mGridView;
	private Activity mActivity;
	/**
	 * -1 means no photo has been chosen; it is read again from the adapter on each confirm.
	 */
	private int positionId = -1;

	private void initTop() {
		View mView = findViewById(R.id.photo_top);
		TopManager mTopManage = new TopManager(mView);
		mTopManage.setLeftImageVisibility(View.VISIBLE);
		mTopManage.setRightTextVisibility(View.VISIBLE);
		mTopManage.setTitle(R.string.photo_album);
		mTopManage.setRightText(R.string.sure);

		mTopManage.setLeftImageOnClick(this);
		mTopManage.setRightTextOnClick(this);

	}

	/**
	 * Reads the DATA column, the file path, of every row in the external images table, in cursor
	 * order. A null cursor gives an empty list.
	 */
	private List<String> GetImagePath() {
		List<String> mList = new ArrayList<String>();
		Cursor cursor = Images.Media.query(getContentResolver(),
				Images.Media.EXTERNAL_CONTENT_URI, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int columnIndex = cursor
						.getColumnIndexOrThrow(Images.Media.DATA);
				String path = cursor.getString(columnIndex);
				mList.add(path);
			}
			cursor.close();
		}
		return mList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.top_bar_right_txt:
			positionId = mAdapter.getPhotoSelect();
			if (positionId > -1) {
				Intent intent = getIntent();
				// The result reuses the launching intent as its data, with the chosen path put
				// under "photo".
				intent.putExtra("photo", GetImagePath().get(positionId));
				setResult(2, intent);
				finish();
			} else {
				ToastUtils.show(mActivity, "您还未选中相片");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.setPhotoSelect(position);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		// Set before initTop and the adapter, since the adapter and the toast in onClick take it
		// as their context.
		mActivity = this;
		initTop();
		mGridView = (GridView) findViewById(R.id.photo_grid);
		// system photo album
		mAdapter = new AlbumAdapter(mActivity, imageLoader, options, listener,
				GetImagePath());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mBackListener = new BaseActivity.KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}
}
