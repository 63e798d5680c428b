/*
 * Dialog entrance animations: each constant builds an Animator for a view, and start sets the
 * duration and runs it. RotateBottom is the only constant.
 */
package com.aldetra.lib.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 对话框出现时的动画效果。
 */
public enum Effectstype {
	/** 以底边为轴从后面翻转上来，同时淡入 */
	RotateBottom {
		@Override
		Animator animator(final View view) {
			// rotationX goes from 90 to 0 degrees, so the view starts edge-on and ends flat.
			ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 90, 0);
			rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// The pivot is set on every frame, not once, so it uses the view's size at
					// that moment. This keeps the axis on the bottom edge, centred horizontally.
					view.setPivotX(view.getWidth() / 2f);
					view.setPivotY(view.getHeight());
				}
			});
			AnimatorSet set = new AnimatorSet();
			set.playTogether(rotate, ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			return set;
		}
	};

	abstract Animator animator(View view);

	/**
	 * A new Animator is built on each call, and the duration applies to the whole set.
	 */
	void start(View view, long duration) {
		Animator animator = animator(view);
		animator.setDuration(duration);
		animator.start();
	}
}
