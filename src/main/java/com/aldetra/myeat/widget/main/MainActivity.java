/*
 * Builds the app's main screen on top of the bottom-bar base class. On creation it starts an
 * update check, registers itself with the application, and combines three parallel arrays into one
 * menu entry per index: activity classes, title string ids and icon selector ids. It then hands
 * the list to the base class, which builds the bar and shows entry 0. A new intent with an "index"
 * extra switches to that tab and moves the bar selection there. The back key opens a confirmation
 * dialog: its left button exits through the application object, and its right button only closes
 * the dialog.
 */
package com.aldetra.myeat.widget.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.aldetra.lib.App;
import com.aldetra.lib.update.UpdateManager;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.AppContext;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.cart.ShoppingCartActivity;
import com.aldetra.myeat.widget.category.CategoryActivity;
import com.aldetra.myeat.widget.center.PersonalCenterActivity;
import com.aldetra.myeat.widget.home.HomeActivity;
import com.aldetra.myeat.widget.main.bottom.BottomBarActivity;
import com.aldetra.myeat.widget.main.bottom.BottomMenuEntity;
import com.aldetra.myeat.widget.master.MasterListActivity;
import com.aldetra.myeat.widget.more.MoreActivity;
import com.aldetra.myeat.widget.recipe.RecipeListActivity;
import com.aldetra.myeat.widget.record.RecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面.
 * 
 */
public class MainActivity extends BottomBarActivity {

	/**
	 * Filled in onCreated with one entry per index of the three arrays below.
	 */
	private List<BottomMenuEntity> mList;
	private Resources mResources;
	/**
	 * Set in onCreated; the exit dialog's left button calls exit on it.
	 */
	private App app;
	/** 管理的界面文件 */
	private Class<?>[] mClass = new Class[] { HomeActivity.class,
			CategoryActivity.class, RecipeListActivity.class,
			ShoppingCartActivity.class, PersonalCenterActivity.class,
			MoreActivity.class,MasterListActivity.class,RecordActivity.class };
	/** 界面标题 */
	private int[] title = new int[] { R.string.home, R.string.category,
			R.string.recipe, R.string.shopping_cart, R.string.personal_center,
			R.string.btn_more,R.string.food_master,R.string.record };
	/** 界面背景 */
	private int[] icon = new int[] { R.drawable.bottom_home_selector,
			R.drawable.bottom_category_selector,
			R.drawable.bottom_menu_selector,
			R.drawable.bottom_shopping_cart_selector,
			R.drawable.bottom_personal_center_selector,
			R.drawable.bottom_more_selector,
			R.drawable.bottom_food_selector,
			R.drawable.bottom_record_selector};

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		// 版本检测
		getUpdate();
		mResources = getResources();
		mList = new ArrayList<BottomMenuEntity>();
		app = (EatApp) getApplication();
		app.registerActivity(this);
		// The loop reads all three arrays at the same index, so title and icon need at least as
		// many items as mClass. For example, index 3 pairs ShoppingCartActivity with
		// R.string.shopping_cart and the shopping cart selector.
		for (int index = 0; index < mClass.length; index++) {
			BottomMenuEntity entity = new BottomMenuEntity();
			entity.setMenuText(title[index]);
			entity.setIconSelector(icon[index]);
			entity.setActivityClass(mClass[index]);
			mList.add(entity);
		}
		// Must run last, because the base class builds the bar items from this list and
		// immediately starts the first entry's activity.
		setModuleData(mList);
	}

	/** 检查更新 */
	private void getUpdate() {
		// The update manager gets the app cache path as a string and the configured update URL.
		UpdateManager manager = new UpdateManager(this, AppContext
				.getCachePath(this).toString(), Config.getUpdateUrl());
		manager.update("");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without an "index" extra this falls back to 0, the first entry (HomeActivity).
		int index = intent.getIntExtra("index", 0);
		turnTargetView(index);
		// isFirst is false so the bar items are not inflated a second time; only the selection and
		// click handling are rebound to index.
		initBottomBar(index, false);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// The back key is consumed once the dialog is shown, so only the dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 获取对话框 */
	private void getExitDialog() {
		// The builder is fetched and fully reconfigured on every back press, so each dialog shows
		// the same settings.
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		builder.withTitle(mResources.getString(R.string.prompt));
		builder.withMessage(R.string.exit_application);
		// 设置按钮
		builder.withButtonLeftText(mResources.getString(R.string.sure));
		builder.withButtonRightText(mResources.getString(R.string.cancel));
		builder.withEffect(Effectstype.RotateBottom);
		builder.withDuration(300);
		// Both flags are off so only the two buttons can close the dialog.
		builder.isCancelable(false);
		builder.isCancelableOnTouchOutside(false);
		// 左边按钮
		builder.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before app.exit runs.
				builder.dismiss();
				app.exit();
			}
		});
		// 右边按钮
		builder.setButtonRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

}
