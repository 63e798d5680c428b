/*
 * Lists the cooks of one level page by page and opens a cook's menu screen when a row is tapped.
 * The level id and title come from the cat_id and title extras set by CookActivity: the id goes
 * into each request URL with mPage, and the title is written into the level field of every cook
 * received. Replies are appended to cookers and a new adapter is set over that list. An empty
 * reply shows a toast and, past the first page, steps mPage back. Pulling down clears the list and
 * goes back to page 1, pulling up moves to the next page, and both run one second after the pull.
 */
package com.aldetra.myeat.widget.cook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.BaseActivity.KeyBackListener;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CookListEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.cook.adapter.CookListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨师列表
 * 
 * @ClassName: CookListActivity
 */
public class CookListActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
        OnHeaderRefreshListener, OnFooterRefreshListener {
    private AbsListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private List<CookListEntity> cookers;
    private String title;
    /**
     * Holds this activity so the anonymous listeners can use it as a Context.
     */
    private Activity mActivity;
    private String levelId;
    /**
     * Page sent in the next request, starting at 1: footer pulls raise it, header pulls reset it,
     * and an empty reply past page 1 lowers it.
     */
    private int mPage = 1;
    /**
     * Replaced on every non-empty reply and null before the first one, which onHeaderRefresh
     * checks for.
     */
    private CookListAdapter mAdapter;

    private void initData() {
        HttpRequest request = new HttpRequest.Builder(this,
                "http://www.food.example/dwmobile/index.php?m=Cookbook&a=cook&level_id=" + levelId + "&page="
                + String.valueOf(mPage)).isShowAnimation(true)
                .listType(new TypeToken<ArrayList<CookListEntity>>() {
                }.getType()).builder();
        request.addDataListListener(new GetDataListListener() {

            @Override
            public void getDataList(ArrayList<Object> list) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CookListEntity cook = (CookListEntity)list.get(i);
                        // The level field is overwritten with the level's display title, which
                        // MenuActivity later shows as the cook's level.
                        cook.setLevel_id(title);
                        cookers.add(cook);
                    }
                    // The new adapter covers every page loaded so far, because cookers keeps the
                    // earlier pages.
                    mAdapter = new CookListAdapter(mActivity, imageLoader, options, listener, cookers);
                    ((ListView)mListView).setAdapter(mAdapter);
                } else {
                    // An empty page 1 means the level has no cooks; an empty later page means the
                    // end has been passed.
                    if (mPage == 1) {
                        ToastUtils.show(mActivity, "暂无数据");
                    } else {
                        // the page is asked for again on the next pull
                        mPage = mPage - 1;
                        ToastUtils.show(mActivity, "没有更多了");
                    }
                }
            }
        });
    }

    private void initView() {
        mListView = (ListView)findViewById(R.id.cook_list);
        // Pauses image loading only while the list is flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        mListView.setOnItemClickListener(this);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.cooker_list_pull_refresh_view);
        // 设置下拉刷新的监听器
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // 设置上拉加载更多的监听器
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initTop() {
        View mView = findViewById(R.id.cook_list_top);
        TopManager manager = new TopManager(mView);
        manager.setLeftImageVisibility(View.VISIBLE);
        manager.setLeftImageOnClick(this);
        manager.setTitle(title);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, MenuActivity.class);
        Bundle bundle = new Bundle();
        // The whole CookListEntity is passed under cat_sub; MenuActivity reads it back and builds
        // both its header and its requests from it.
        bundle.putSerializable("cat_sub", cookers.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Cleared and the adapter notified before the reload, so the old rows are not kept
                // alongside a new page 1.
                cookers.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Reset after clearing so the reload starts from the first page; an empty reply
                // then shows the no-data toast.
                mPage = 1;
                initData();
                // Stops the header animation right after initData returns, not when the reply is
                // handled.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page is raised before the request; a reply with nothing lowers it again.
                mPage = mPage + 1;
                initData();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cook_list);

        mActivity = this;
        Intent intent = getIntent();
        // title and cat_id are read before initTop and initData, which use them; getStringExtra
        // gives null for a missing extra.
        title = intent.getStringExtra("title");
        levelId = intent.getStringExtra("cat_id");
        cookers = new ArrayList<CookListEntity>();
        initTop();
        initView();
        initData();
        // Back handling is given to a KeyBackListener that closes this screen through the app's
        // finishLastActivity.
        this.mBackListener = new KeyBackListener() {

            @Override
            public void onBack() {
                app.finishLastActivity();

            }
        };
    }
}
