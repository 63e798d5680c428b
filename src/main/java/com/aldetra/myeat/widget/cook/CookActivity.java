/*
 * Shows the list of cook levels fetched from the server and opens that level's cooks when a row is
 * tapped. onCreated reads whether the back arrow should show, builds the top bar, wires up the
 * list and the pull-to-refresh view, and starts the first request. Each reply appends its
 * CookEntity items to the shared cooks list and sets a fresh adapter over it, and onItemClick
 * reads the same list to pass a level's id and name to CookListActivity. Pulling down clears cooks
 * and requests again, while pulling up only stops the footer animation, since no page number is
 * ever sent.
 */
package com.aldetra.myeat.widget.cook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CookEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.cook.adapter.CookAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨师级别列表
 * 
 * @ClassName: CookActivity
 */
public class CookActivity extends BaseActivity implements OnItemClickListener, OnClickListener,
        OnHeaderRefreshListener, OnFooterRefreshListener {
    private AbsListView mListView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Filled only by the listener in initData and cleared by onHeaderRefresh; list positions index
     * straight into it.
     */
    private List<CookEntity> cooks;
    /**
     * Taken from the tag intent extra, false when that extra is missing; decides whether the top
     * bar's left image is shown and clickable.
     */
    private boolean showleft;

    private void initData() {
        HttpRequest request = new HttpRequest.Builder(this,
                "http://www.food.example/dwmobile/index.php?m=Cookbook&a=cook_level").isShowAnimation(true)
                .listType(new TypeToken<ArrayList<CookEntity>>() {
                }.getType()).builder();
        request.addDataListListener(new GetDataListListener() {

            @Override
            public void getDataList(ArrayList<Object> list) {
                // A null or empty reply leaves the list and the adapter as they were and shows no
                // message.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CookEntity cook = (CookEntity)list.get(i);
                        cooks.add(cook);
                    }
                    // Each reply gets a new adapter over the whole cooks list rather than a notify
                    // on an existing one.
                    CookAdapter mAdapter = new CookAdapter(CookActivity.this, imageLoader, options, listener, cooks);
                    ((ListView)mListView).setAdapter(mAdapter);
                }
            }
        });
    }

    private void initView() {
        mListView = (ListView)findViewById(R.id.cook_level_list);
        // Image loading keeps running during normal scrolling and pauses only while the list is
        // flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        mListView.setOnItemClickListener(this);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.cook_pull_refresh_view);
        // 设置下拉刷新的监听器
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // 设置上拉加载更多的监听器
        mPullToRefreshView.setFooterVisibility();
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initTop() {
        View mView = findViewById(R.id.cook_level_top);
        TopManager manager = new TopManager(mView);
        // Only in this case is the left image wired to onClick, which closes the activity.
        if (showleft) {
            manager.setLeftImageVisibility(View.VISIBLE);
            manager.setLeftImageOnClick(this);
        } else {
            manager.setLeftImageVisibility(View.GONE);
        }
        manager.setTitle(R.string.cook);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CookListActivity.class);
        // Level id and name go out as cat_id and title; CookListActivity reads them back for its
        // request URL and its top bar.
        intent.putExtra("cat_id", cooks.get(position).getLevel_id());
        intent.putExtra("title", cooks.get(position).getCook_level());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                app.finishLastActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload runs one second later on the UI thread, through the view's handler.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Cleared before the reload so rows are not appended twice; the list view is told
                // at once, so it shows no rows until data arrives.
                cooks.clear();
                if (mListView.getAdapter() != null) {
                    ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
                initData();
                // Stops the header animation as soon as initData returns, without waiting for the
                // data listener to run.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing is loaded on a footer pull; the animation is just stopped.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cook);
        getResources();

        // Must exist before initData runs, because its listener adds to this list.
        cooks = new ArrayList<CookEntity>();
        showleft = getIntent().getBooleanExtra("tag", false);
        initTop();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the parent activity when this one is embedded in another; otherwise the
        // app's finishLastActivity closes it and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getParent() != null) {
                return getParent().onKeyDown(keyCode, event);
            }
            app.finishLastActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
