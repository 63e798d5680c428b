/*
 * Runs a caller-supplied job as an AsyncTask and can cover the activity with a loading overlay
 * while the job runs. The constructor inflates the overlay and adds it, hidden, to the activity's
 * content. isShowAnimation decides whether onPreExecute fades it in and onPostExecute fades it
 * out. The string returned by the listener's doInBackground decides the ending: non-null is shown
 * as a toast, and null calls the listener's postExecute. The listener and the animation flag must
 * be set before execute.
 */
package com.aldetra.lib.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.aldetra.lib.R;
import com.aldetra.lib.utils.ToastUtils;

/**
 * 进度条动画显示，接口回调处理函数
 */
@SuppressLint("InflateParams")
public class LoadDataAsync extends AsyncTask<String, String, String>{

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLayout;
    private Animation mAnimation;
    private LoadDataListener mListener;
    // 是否显示动画
    private boolean isShow = false;

    /**
     * Needs a live activity on the UI thread, because the constructor adds a view to it; each
     * instance adds one more overlay view.
     */
    public LoadDataAsync(Activity activity){
        this.activity = activity;
        // 创建动画
        createAnimation();
    }

    /** 创建动画 */
    private void createAnimation(){
        /** 这一步必须要做,否则不会显示. */
        mLayoutInflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the inner layout found by its id is what gets attached
        // to the activity.
        View mView = mLayoutInflater.inflate(R.layout.animation_layout, null);
        mLayout = (LinearLayout)mView.findViewById(R.id.animation_layout);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mLayoutParams.gravity = Gravity.CENTER;
        // The overlay fills the whole content area; it stays hidden until the fade-in shows it.
        mLayout.setVisibility(View.GONE);
        activity.addContentView(mLayout, mLayoutParams);
    }

    /**
     * 是否显示动画
     * @param isShow
     */
    public void isShowAnimation(boolean isShow){
        this.isShow = isShow;
        // Turning the flag off hides the overlay at once; turning it on shows nothing until
        // onPreExecute runs.
        if (!this.isShow){
            mLayout.setVisibility(View.GONE);
        }
    }

    /** 显示动画 */
    private void showAnimation(){
        mAnimation  = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        mAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay becomes visible only when the fade-in actually starts.
                mLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mLayout.startAnimation(mAnimation);
    }

    /** 消失动画 */
    private void dismissAnimation(){
        mAnimation  = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        mAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only after the fade-out ends, so the overlay stays on screen while it
                // fades.
                mLayout.setVisibility(View.GONE);
            }
        });
        mLayout.startAnimation(mAnimation);
    }

    @Override
    protected void onPreExecute() {
        // 显示动画
        super.onPreExecute();
        // Runs on the UI thread before the background work, so the overlay appears before any
        // request is made.
        if (isShow){
            showAnimation();
        }
        // 开始请求
        if (mListener != null){
            mListener.preExecute();
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        // 请求后台处理
        String toast = null;
        // The task's own arguments are ignored and the listener does all the work; without a
        // listener the result is null, which counts as success.
        if (mListener != null){
             toast = mListener.doInBackground();
        }
        return toast;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // 消失动画
        if (isShow){
            dismissAnimation();
        }
        // 提示信息
        if (result != null){
            // A non-null result is treated as a message to show, such as the "503" text from
            // HttpRequest, and postExecute is skipped.
            ToastUtils.show(activity, result);
        }else{
            // 回调方法
            if (mListener != null){
                // Only a null result reaches the callback, and only if a listener was set.
                mListener.postExecute();
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Runs whether or not the overlay was shown, so a cancelled task always plays the
        // fade-out.
        dismissAnimation();
        super.onCancelled();
    }

    public void setListener(LoadDataListener listener){
        mListener = listener;
    }

    /** 回调方法 */
    public interface LoadDataListener{
        void preExecute();
        /**
         * Called on the background thread; it returns null for success or a message to show as a
         * toast.
         */
        String doInBackground();
        void postExecute();
    }

}
