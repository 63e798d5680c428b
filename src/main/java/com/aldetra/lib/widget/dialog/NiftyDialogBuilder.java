/*
 * Dialog with a title, a message and two buttons, set up through chained with and set calls that
 * write straight into the inflated views. getInstance first walks up to the top parent Activity
 * and then builds the dialog on it. The show listener reads the effect and duration chosen before
 * show and runs the effect on the parent panel. With no effect set, the dialog appears without
 * animation.
 */
package com.aldetra.lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldetra.lib.R;

/**
 * 提示对话框(布局dialog_layout，样式dialog_untran)：标题、内容、左右两个按钮，出现时带动画效果。
 * 设置方法都返回自身，可以连写。
 */
public class NiftyDialogBuilder extends Dialog {
	private final View mParentPanel;
	private final TextView mTitle;
	private final TextView mMessage;
	private final Button mButtonLeft;
	private final Button mButtonRight;
	private Effectstype mEffect;
	/**
	 * Animation length in milliseconds, passed to Effectstype.start. It stays 500 unless
	 * withDuration changes it.
	 */
	private int mDuration = 500;

	/**
	 * Example: if child activity A sits in tab host B, A.getParent() is B and B.getParent() is
	 * null, so the loop moves to B and stops. A context that is not an Activity is used as it is.
	 */
	public static NiftyDialogBuilder getInstance(Context context) {
		// 选项卡里的子Activity没有自己的窗口，对话框要挂在父Activity上
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return new NiftyDialogBuilder(context);
	}

	private NiftyDialogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		setContentView(R.layout.dialog_layout);
		// Views are looked up only after setContentView has inflated the layout. The left button
		// is btn_sure and the right one is btn_cancel.
		mParentPanel = findViewById(R.id.parent_panel);
		mTitle = (TextView) findViewById(R.id.title);
		mMessage = (TextView) findViewById(R.id.message);
		mButtonLeft = (Button) findViewById(R.id.btn_sure);
		mButtonRight = (Button) findViewById(R.id.btn_cancel);
		// The effect and duration are read when the dialog shows, so withEffect or withDuration
		// calls made after show only apply the next time it is shown.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (mEffect != null) {
					mEffect.start(mParentPanel, mDuration);
				}
			}
		});
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence message) {
		mMessage.setText(message);
		return this;
	}

	public NiftyDialogBuilder withMessage(int resId) {
		mMessage.setText(resId);
		return this;
	}

	public NiftyDialogBuilder withButtonLeftText(CharSequence text) {
		mButtonLeft.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButtonRightText(CharSequence text) {
		mButtonRight.setText(text);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		mEffect = effect;
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Nothing here dismisses the dialog on a click, so the listener must call dismiss itself if
	 * the dialog should close.
	 */
	public NiftyDialogBuilder setButtonLeftClick(View.OnClickListener listener) {
		mButtonLeft.setOnClickListener(listener);
		return this;
	}

	public NiftyDialogBuilder setButtonRightClick(View.OnClickListener listener) {
		mButtonRight.setOnClickListener(listener);
		return this;
	}
}
