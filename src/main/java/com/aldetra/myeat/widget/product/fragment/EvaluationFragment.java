/*
 * Shows a product's reviews as a paged list with pull-to-refresh at both ends. onCreateView wires
 * the views and, when the host activity's intent carries goods_id, loads page 1 through initData,
 * which appends each returned review to mList. Pulling the header clears mList and reloads from
 * page 1; pulling the footer asks for the next page. The pages counter is shared by both pulls and
 * by initData, which builds the request URL from it.
 */
package com.aldetra.myeat.widget.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ProductEvaluationEntity;
import com.aldetra.myeat.widget.product.adapter.EvaluationListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private AbsListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private List<ProductEvaluationEntity> mList;
	private EvaluationListAdapter mAdapter;
	private Activity mActivity;
	private View mView;
	private String mGoods_id;
	/**
	 * Page number used by the next initData call, starting at 1.
	 */
	private int pages = 1;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;
	
	/** For the system, which re-creates the fragment with the shared loader and its default display settings. */
	public EvaluationFragment() {
		this(ImageLoader.getInstance(), null, null);
	}

	public EvaluationFragment(ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener) {
		super();
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_product_evaluation,
				container, false);
		mActivity = getActivity();
		// The adapter is given this same list, so clearing or appending here changes what it shows
		// after a notify.
		mList = new ArrayList<>();
		mListView = (ListView) mView
				.findViewById(R.id.product_evaluation_list);
		// Image loading pauses during flings but not during slow scrolls (pauseOnScroll false,
		// pauseOnFling true).
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mPullToRefreshView = (PullToRefreshView) mView
				.findViewById(R.id.product_evaluation_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		Intent intent = mActivity.getIntent();
		if (intent.hasExtra("goods_id")) {
			mGoods_id = intent.getStringExtra("goods_id");
			initData();
		}
		return mView;
	}

	private void initData() {
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getProductEvaluationUrl(mGoods_id, String.valueOf(pages)))
				.isShowAnimation(true)
				.listType(
						new TypeToken<ArrayList<ProductEvaluationEntity>>() {
						}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						ProductEvaluationEntity entity = (ProductEvaluationEntity) list
								.get(i);
						mList.add(entity);
					}
					// The adapter is set on the first successful page and told of later ones, so
					// the list keeps its place.
					if (mAdapter == null) {
						mAdapter = new EvaluationListAdapter(mActivity, imageLoader, options, listener,
								mList);
						((ListView) mListView).setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty page after page 1 means there is nothing more to load. An empty
					// first page shows no message.
					if (pages != 1) {
						ToastUtils.show(mActivity, "没有更多了");
					}
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both pulls wait 1000 ms before acting. The indicator is closed right after the request
		// is sent, not when its reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Cleared before the request so page 1 replaces the list; the adapter is told at
				// once.
				mList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				pages = 1;
				initData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, after pages 1 and 2 have loaded, a footer pull requests page 3 and
				// appends its reviews.
				pages++;
				initData();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}
}
