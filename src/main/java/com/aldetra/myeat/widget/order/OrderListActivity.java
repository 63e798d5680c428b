/*
 * Shows the user's orders in a paged, pull-to-refresh list with four tabs: all orders and three
 * filtered views. initData asks the server for page `pages` of orders for the session id. A
 * negative flag in the reply opens LoginActivity. Otherwise the page is merged into mList,
 * superData rebuilds the three filtered lists from mList, and initList attaches an adapter for the
 * tab held in showIndex. Clicks, long presses and deletes look up positions through getShowList,
 * so they index the same list the adapter shows. A confirmed delete removes the order from all
 * four lists.
 */
package com.aldetra.myeat.widget.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.PullToRefreshView;
import com.aldetra.lib.view.PullToRefreshView.OnFooterRefreshListener;
import com.aldetra.lib.view.PullToRefreshView.OnHeaderRefreshListener;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.OrderListEntity;
import com.aldetra.myeat.frame.entity.OrderListInfoEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.order.adapter.OrderListAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
* 类描述：订单列表.
 */
public class OrderListActivity extends BaseActivity implements
		OnItemClickListener, OnItemLongClickListener, android.view.View.OnClickListener,
		OnHeaderRefreshListener,OnFooterRefreshListener
{

	private PullToRefreshView mPullToRefreshView;
	
	private TextView btnAll;
	private TextView btnToFukuan;
	private TextView btnToShouhuo;
	private TextView btnToPingjia;
	
	private Activity mActivity;
	private String session_id;
	private List<OrderListInfoEntity> mList;
	private List<OrderListInfoEntity> toFunkuanList;
	private List<OrderListInfoEntity> toShouhuoList;
	private List<OrderListInfoEntity> toPingjiaList;
	private AbsListView mListView;
	private OrderListAdapter mAdapter ;

	/**
	 * Page number sent in the request URL; it is reset to 1 by onRestart and header refresh, and
	 * stepped up by footer refresh.
	 */
	private int pages = 1;
	/**
	 * Selected tab, 0 to 3, set by onClick; 0 shows mList and 1 to 3 show the filtered lists, in
	 * the order of the switch in initList and getShowList.
	 */
	private int showIndex = 0;
	/**
	 * Returning to this screen reloads page 1, and that reply replaces the shown orders.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pages = 1;
		initData();
	}
	
	@SuppressWarnings({ "unchecked", "serial" })
	private void initData()
	{
		// mList is made once and kept; a reply for page 1 replaces the shown orders, a later page
		// adds to them.
		if (mList == null) {
			mList = new ArrayList<OrderListInfoEntity>();
		}
		
		HttpRequest orderlistRequest = new HttpRequest.Builder(mActivity,
				Config.getOrderListlUrl(session_id, String.valueOf(pages)))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<OrderListEntity>>(){}.getType())
				.builder();

		orderlistRequest.addDataListListener(new GetDataListListener()
		{
			@Override
			public void getDataList(ArrayList<Object> lists)
			{
				if (lists != null
						&& lists.size() > 0)
				{
					OrderListEntity entity = (OrderListEntity) lists
							.get(0);
					// Any flag below zero opens the login screen and leaves the lists untouched.
					int flag = entity.getFlag();
					if (flag < 0)
					{
						Intent intent = new Intent(mActivity, LoginActivity.class);
						startActivity(intent);
					}else{
						// Example: a reply for page 1 clears the list first, while a reply for
						// page 3 is appended after pages 1 and 2.
						if (pages == 1) {
							mList.clear();
						}
						mList.addAll(entity.getOrders());
						superData();
						initList();
					}
				}else{
					// pages is not stepped back on an empty reply, so a further footer refresh
					// asks for the page after the empty one.
					if(pages == 1){
						ToastUtils.show(mActivity, "暂无数据");
					}else{
						ToastUtils.show(mActivity, "没有更多了");
					}
				}
			}
		});
	}
	
	/**
	 * Rebuilds the three filtered lists from scratch on every reply by substring tests on
	 * order_status. A status containing 未付款 goes to the first list. One containing 已发货 but not
	 * 收货确认 goes to the second. One containing 收货确认 whose order_evaluate is 0 goes to the third. An
	 * order may land in none of these lists.
	 */
	private void superData(){
		if(mList != null){
			toFunkuanList = new ArrayList<OrderListInfoEntity>();
			toShouhuoList = new ArrayList<OrderListInfoEntity>();
			toPingjiaList = new ArrayList<OrderListInfoEntity>();
			for(OrderListInfoEntity entity:mList){
				//未付款
				if(entity.getOrder_status().indexOf("未付款") >= 0){
					toFunkuanList.add(entity);
				}
				//已发货
				if(entity.getOrder_status().indexOf("已发货") >= 0 && entity.getOrder_status().indexOf("收货确认") < 0){
					toShouhuoList.add(entity);
				}
				//未评价订单
				if(entity.getOrder_evaluate() == 0){
					if(entity.getOrder_status().indexOf("收货确认") >= 0){
						toPingjiaList.add(entity);
					}
				}
			}
		}
	}
	
	/**
	 * A new adapter is made on every call over the list chosen by showIndex, so mAdapter always
	 * wraps the current tab's list and notifyDataSetChanged in getDelOrder refreshes that tab; an
	 * index outside 0 to 3 leaves the old adapter.
	 */
	private void initList(){
		switch(showIndex){
		case 0:
			mAdapter = new OrderListAdapter(mActivity, imageLoader, options, listener, mList);
			((ListView )mListView).setAdapter(mAdapter);
			break;
		case 1:
			mAdapter = new OrderListAdapter(mActivity, imageLoader, options, listener, toFunkuanList);
			((ListView )mListView).setAdapter(mAdapter);
			break;
		case 2:
			mAdapter = new OrderListAdapter(mActivity, imageLoader, options, listener, toShouhuoList);
			((ListView )mListView).setAdapter(mAdapter);
			break;
		case 3:
			mAdapter = new OrderListAdapter(mActivity, imageLoader, options, listener, toPingjiaList);
			((ListView )mListView).setAdapter(mAdapter);
			break;
		}
	}

	/**
	 * 描述：当前标签下显示的订单列表
	 */
	private List<OrderListInfoEntity> getShowList(){
		switch(showIndex){
		case 1:
			return toFunkuanList;
		case 2:
			return toShouhuoList;
		case 3:
			return toPingjiaList;
		default:
			return mList;
		}
	}

	private void initView()
	{	
		// initList casts mListView back to ListView to set the adapter, so this view must stay a
		// ListView.
		mListView = (ListView) findViewById(R.id.order_list);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				false, true));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		//下拉刷新上拉加载
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.order_list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		btnAll = (TextView) findViewById(R.id.btn_all);
		btnToFukuan =(TextView) findViewById(R.id.btn_to_fukuan);
		btnToShouhuo =(TextView) findViewById(R.id.btn_to_shouhuo);
		btnToPingjia =(TextView) findViewById(R.id.btn_to_pingjia);
		
		btnAll.setOnClickListener(this);
		btnToFukuan.setOnClickListener(this);
		btnToShouhuo.setOnClickListener(this);
		btnToPingjia.setOnClickListener(this);
		
	}

	

	private void initTop()
	{
		View mView = findViewById(R.id.order_list_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setTitle(R.string.my_order);
		manager.setLeftImageOnClick(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				app.finishLastActivity();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(mActivity, OrderInfoActivity.class);
		// position counts rows in the list of the current tab, not in mList.
		intent.putExtra("order_id", getShowList().get(position).getOrder_id());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		//弹出对话框，判断是否删除
		getDelectDel(position);
		// The long press is consumed, so the click listener does not fire as well.
		return true;
	}

	/**
	 * 描述：订单是否删除对话框
	 * @Title: OrderListActivity.java
	 * @param position
	 */
	private void getDelectDel(final int position)
	{
		// The dialog cannot be closed by the back key or by a tap outside it, so one of its two
		// buttons has to be pressed.
		final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(this);
		builder.withTitle("提示").withMessage("确定删除这条订单记录?")
		.withButtonLeftText("确定").withButtonRightText("取消").withDuration(300)
		.withEffect(Effectstype.RotateBottom).isCancelable(false).isCancelableOnTouchOutside(false)
		.setButtonRightClick(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
			
		}).setButtonLeftClick(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getDelOrder(position);
				builder.dismiss();
			}
			
		}).show();
	}
 
	/**
	 * 描述：请求删除订单
	 * @Title: OrderListActivity.java
	 * @param position
	 */
	protected void getDelOrder(final int position)
	{
		// The order object is captured now, so the reply removes it by identity even if rows have
		// shifted by the time the reply arrives.
		final OrderListInfoEntity order = getShowList().get(position);
		HttpRequest orderdelectRequest = new HttpRequest.Builder(mActivity,
				Config.getOrderDelUrl(session_id, order.getOrder_id()))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>(){}.getType())
				.builder();

		orderdelectRequest.addDataListListener(new GetDataListListener()
		{
			@Override
			public void getDataList(ArrayList<Object> lists)
			{
				if (lists != null
						&& lists.size() > 0)
				{
					ReturnInfo entity = (ReturnInfo) lists
							.get(0);
					int flag = entity.getFlag();
					// Only flag 1 changes the lists; flags 0 to -4 each show their own message,
					// and any other value shows nothing.
					if (flag == 1)
					{
						// Removing from all four lists keeps every tab consistent without a
						// reload.
						mList.remove(order);
						toFunkuanList.remove(order);
						toShouhuoList.remove(order);
						toPingjiaList.remove(order);
						mAdapter.notifyDataSetChanged();
						ToastUtils.show(mActivity, "订单已删除");
					}else if(flag == 0){
						ToastUtils.show(mActivity, "订单删除失败");
					}else if(flag == -1){
						ToastUtils.show(mActivity, "先取消订单,才可删除");
					}else if(flag == -2){
						ToastUtils.show(mActivity, "订单已经确认,无法删除");
					}else if(flag == -3){
						ToastUtils.show(mActivity, "订单不存在");
					}else if(flag == -4){
						ToastUtils.show(mActivity, "你没有权限操作其他人的订单");
					}

				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs after a one second delay. The list is emptied and page 1 requested again.
		mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Cleared and told to the adapter, so no stale rows show until the reply.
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
                // Example: after pages 1 and 2 are shown, this asks for page 3, which initData
                // appends.
                pages++;
                initData();
                mPullToRefreshView.onFooterRefreshComplete();
            }

        }, 1000);
	}


	@Override
	protected void onCreated(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);
		mActivity = this;
		session_id = app.SessionId;
		// Setup below still runs after the login screen is started.
		if(StringUtils.isEmpty(session_id)){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		}
		initTop();
		initView();
		initData();
		// The back key closes the screen the same way as the top bar arrow.
		mBackListener = new KeyBackListener(){

			@Override
			public void onBack() {
				app.finishLastActivity();
			}
			
		};
	}

	@Override
	public void onClick(View v) {
		// Switching tabs only reattaches an adapter over lists already built; it sends no request.
		switch(v.getId()){
		case R.id.btn_all:
			showIndex = 0;
			initList();
			break;
		case R.id.btn_to_fukuan:
			showIndex = 1;
			initList();
			break;
		case R.id.btn_to_shouhuo:
			showIndex = 2;
			initList();
			break;
		case R.id.btn_to_pingjia:
			showIndex = 3;
			initList();
			break;
		}
	}
	

}
