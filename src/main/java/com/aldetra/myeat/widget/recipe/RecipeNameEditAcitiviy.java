/*
 * Lets the user edit one text value in a single field and hands it back to the calling activity as
 * the data Uri of an OK result.
 */
package com.aldetra.myeat.widget.recipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;

public class RecipeNameEditAcitiviy extends BaseActivity implements
		OnClickListener {

	private EditText et;
	private String title;
	private String content;

	/**
	 * Description: 初始化标题栏
	 */
	private void initTop() {
		View mView = findViewById(R.id.recipe_name_edit_top);
		TopManager manager = new TopManager(mView); // 设置返回键
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setRightTextVisibility(View.VISIBLE);
		manager.setTitle(title);
		manager.setRightText(R.string.sure);
		manager.setLeftImageOnClick(this);
		manager.setRightTextOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			app.finishLastActivity();
			break;
		case R.id.top_bar_right_txt:
			// 隐藏键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// The typed text is wrapped with Uri.parse so the caller can read it back through the
			// result intent's getData, for example by calling toString on that Uri.
			String uriString = et.getText().toString();
			Uri data = Uri.parse(uriString);
			Intent result = new Intent(null, data);
			setResult(Activity.RESULT_OK, result);
			app.finishLastActivity();
			break;
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recipename);
		// The goods_name extra must be present. Text starting with either of the two prefixes is
		// cleared, so the field opens empty.
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("goods_name");
		if (content.startsWith("添加") || content.startsWith("烹饪")) {
			content = "";
		}
		initTop();
		et = (EditText) findViewById(R.id.recipe_edit_name);
		et.setText(content);
		// Puts the cursor after the existing text.
		et.setSelection(content.length());
		mBackListener = new KeyBackListener() {

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
		};
	}

}
