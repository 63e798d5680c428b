/*
 * Shows one cook's profile header with that cook's orders listed below it, loaded page by page.
 * The cook arrives as a CookListEntity under the cat_sub extra. onCreated stores it before
 * initView fills the header from it and before initData puts its cook_id into the request URL.
 * Each non-empty reply is appended to menus and a new adapter is set on the NoScrollListView;
 * tapping a row passes that MenuEntity to MenuInfoActivity. Pulling down clears menus and reloads
 * page 1, and pulling up asks for the next page, each one second after the pull.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.CircleImageView;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.BaseActivity.KeyBackListener;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.entity.CookListEntity;
import com.aldetra.myeat.frame.entity.MenuEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.cook.adapter.MenuListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表
 * 
 * @ClassName: MenuActivity
 */
public class MenuActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener {
    private AbsListView mListView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Keeps every page loaded so far; list positions index straight into it.
     */
    private List<MenuEntity> menus;
    private Activity mActivity;
    private ImageView mCookBg;
    private CircleImageView mIcon;
    private TextView mName, mLevel, mCuisine, mRange, mDate;
    /**
     * Set once in onCreated from the intent; initView and initData both read it, so it must be set
     * before either runs.
     */
    private CookListEntity cooker;
    /**
     * Page for the next request, starting at 1; footer pulls raise it and header pulls reset it.
     */
    private int mPage = 1;

    private void initData() {
        HttpRequest request = new HttpRequest.Builder(this,
                "http://www.food.example/dwmobile/index.php?m=Cookbook&a=orders&cook_id=" + cooker.getCook_id()
                + "&page=" + String.valueOf(mPage)).isShowAnimation(true)
                .listType(new TypeToken<ArrayList<MenuEntity>>() {
                }.getType()).builder();
        request.addDataListListener(new GetDataListListener() {

            @Override
            public void getDataList(ArrayList<Object> list) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        MenuEntity menu = (MenuEntity)list.get(i);
                        menus.add(menu);
                    }
                    // A new adapter over all loaded menus replaces the previous one on each reply.
                    MenuListAdapter mAdapter = new MenuListAdapter(mActivity, imageLoader, options, listener, menus);
                    ((NoScrollListView)mListView).setAdapter(mAdapter);
                } else {
                    // mPage is left unchanged here, so after an empty page 2 the next footer pull
                    // requests page 3.
                    if (mPage == 1) {
                        ToastUtils.show(mActivity, "暂无数据");
                    } else {
                        ToastUtils.show(mActivity, "没有更多了");
                    }
                }
            }
        });
    }

    private void initView() {
        mCookBg = (ImageView)findViewById(R.id.cook_list_items_bg);
        mIcon = (CircleImageView)findViewById(R.id.cook_list_items_icon);
        mName = (TextView)findViewById(R.id.cook_list_items_name);
        mLevel = (TextView)findViewById(R.id.cook_list_items_level);
        mCuisine = (TextView)findViewById(R.id.cook_list_items_cuisine);
        mRange = (TextView)findViewById(R.id.cook_list_items_range);
        mDate = (TextView)findViewById(R.id.cook_list_items_date);
        mListView = (NoScrollListView)findViewById(R.id.menu_list);
        // Image loading pauses only while the list is flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.menu_pull_refresh_view);
        mListView.setOnItemClickListener(this);
        // 设置下拉刷新的监听器
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // 设置上拉加载更多的监听器
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // 加载图片
        imageLoader.displayImage("http://www.food.example/" + cooker.getOrder_image(), mCookBg, options, listener);
        imageLoader.displayImage("http://www.food.example/" + cooker.getCook_photo(), mIcon, options, listener);
        mName.setText(cooker.getCook_name());
        // The level field holds the level title that CookListActivity wrote into it, not an id.
        mLevel.setText(cooker.getLevel_id());
        // Each of these three lines joins a fixed label to the cooker's value.
        mCuisine.setText("擅长菜系:" + cooker.getCuisine());
        mRange.setText("服务范围:" + cooker.getService_scope());
        mDate.setText("服务时间:" + cooker.getService_time());
    }

    private void initTop() {
        View mView = findViewById(R.id.menu_top);
        TopManager manager = new TopManager(mView);
        manager.setLeftImageVisibility(View.VISIBLE);
        manager.setLeftImageOnClick(this);
        manager.setTitle(R.string.menu);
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
        Intent intent = new Intent(mActivity, MenuInfoActivity.class);
        Bundle bundle = new Bundle();
        // The tapped MenuEntity goes under cat_sub, the same key this activity reads its own extra
        // from.
        bundle.putSerializable("cat_sub", menus.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The list is cleared and the adapter told, so no rows show until new data arrives.
                menus.clear();
                if (mListView.getAdapter() != null) {
                    ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
                // Back to the first page so the reload replaces what was just cleared.
                mPage = 1;
                initData();
                // Stops the animation once initData returns, not when the reply arrives.
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Raised before the request so the URL built in initData carries the next page.
                mPage = mPage + 1;
                initData();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);
        mActivity = this;
        // getExtras() must be non-null and hold a CookListEntity under cat_sub, as
        // CookListActivity supplies; otherwise this line or the later cooker calls throw.
        cooker = (CookListEntity)getIntent().getExtras().get("cat_sub");
        menus = new ArrayList<MenuEntity>();
        initTop();
        initView();
        initData();
        // Back handling is given to a listener that closes this screen through the app's
        // finishLastActivity.
        this.mBackListener = new KeyBackListener() {

            @Override
            public void onBack() {
                app.finishLastActivity();
            }
        };
    }
}
