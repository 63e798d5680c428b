/*
 * Shows the signed-in user's shopping cart. On each resume it either opens the login screen when
 * there is no session id or fetches the cart with initData. A successful fetch fills mGoodsList,
 * builds the adapter and attaches the plus, minus and delete callbacks; plus and minus change
 * quantities only locally. The top-bar right text toggles edit mode, and leaving edit mode posts
 * every quantity with getShoppingCartEditor and then reloads. A deletion or a matching result from
 * the order confirmation screen also reloads the cart, and the back key goes to the parent
 * activity.
 */
package com.aldetra.myeat.widget.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.entity.ShoppingCartEntity;
import com.aldetra.myeat.frame.entity.ShoppingCartGoodsListEntity;
import com.aldetra.myeat.frame.entity.ShoppingCartTotalEntity;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.cart.adapter.ShoppingCartListAdapter;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.order.ConfirmOrderActivity;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShoppingCartActivity extends BaseActivity implements
		OnClickListener {

	private Activity mActivity;
	private AbsListView mListView;
	private List<ShoppingCartGoodsListEntity> mGoodsList;
	private TextView mTotal, mSettlement;
	private TopManager manager;
	private LinearLayout mLayout, mEmpty;

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopping_cart);
		mActivity = this;
		initTop();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a login completed on another screen is picked up when the
		// user returns.
		session_id = app.SessionId;
		if(StringUtils.isEmpty(session_id)){
			Intent mIntent = new Intent(mActivity, LoginActivity.class);
			mIntent.putExtra("index", true);
			startActivity(mIntent);
			// With no session the edit button stays hidden.
			manager.setRightTextVisibility(View.GONE);
		}else{
			initData();
		}
	}

	private String session_id;
	private void initData() {
		String url = Config.getCartListUrl(session_id);
		HttpRequest request = new HttpRequest.Builder(mActivity, url)
				.isShowAnimation(true)
				.listType(
						new TypeToken<ArrayList<ShoppingCartEntity>>() {
						}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> object) {
				if (object == null || object.size() <= 0) {
					return;
				}
				ShoppingCartEntity mEntity = (ShoppingCartEntity) object.get(0);
				// A negative flag is handled like a missing session: the login screen opens and
				// the current cart view stays as it was.
				if(mEntity.getFlag() < 0){
					Intent mIntent = new Intent(mActivity, LoginActivity.class);
					mIntent.putExtra("index", true);
					startActivity(mIntent);
				}else{
					mGoodsList = mEntity.getGoods_list();
					ShoppingCartTotalEntity mShoppingCartTotalEntity = mEntity.getTotal();
					// An empty cart hides the content and the edit button and shows the empty
					// layout instead.
					if(mGoodsList == null || mGoodsList.size() == 0){
						manager.setRightTextVisibility(View.GONE);
						mLayout.setVisibility(View.GONE);
						mEmpty.setVisibility(View.VISIBLE);
					}else{
						manager.setRightText(R.string.editor);
						// Every load resets to non-editing, where isEditor true means the next tap
						// of the right text enters edit mode.
						isEditor = true;
						manager.setRightTextVisibility(View.VISIBLE);
						mLayout.setVisibility(View.VISIBLE);
						mEmpty.setVisibility(View.GONE);
						mAdapter = new ShoppingCartListAdapter(mActivity, imageLoader, options, listener, mGoodsList);
						((NoScrollListView)mListView).setAdapter(mAdapter);
						// The total from the response is shown with a ":" prefix.
						mTotal.setText(":" + mShoppingCartTotalEntity.getGoods_price());
						// Each load creates a new adapter, so the callbacks must be attached again
						// after it is built.
						getShoppingCartListener();
					}
				}
			}
		});
	}
	
	protected void getShoppingCartListener() {
		mAdapter.setShoppingCartListener(new ShoppingCartListAdapter.ShoppingCartListener() {
			@Override
			public void onClickPlus(int position) {
				// Quantities are strings parsed as integers and capped by getNumcount: with a cap
				// of 5, a quantity of 3 becomes 4, while 5 stays 5.
				int maxNum = Integer.valueOf(mGoodsList.get(position).getNumcount());
				int currentNum = Integer.valueOf(mGoodsList.get(position).getGoods_number());
				if(currentNum < maxNum){
					currentNum ++;
					mGoodsList.get(position).setGoods_number(String.valueOf(currentNum));
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onClickMinus(int position) {
				int currentNum = Integer.valueOf(mGoodsList.get(position).getGoods_number());
				// The minimum quantity is 1; a minus tap at 1 does nothing, and removing an item
				// goes through delete.
				if(currentNum > 1){
					currentNum --;
					mGoodsList.get(position).setGoods_number(String.valueOf(currentNum));
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onClickDel(int position) {
				// Unlike plus and minus, a delete goes to the server at once.
				String rec_id = mGoodsList.get(position).getRec_id();
				getDelGoods(rec_id);
			}
		});
		
	}

	protected void getDelGoods(String rec_id) {
		String url = Config.getCartDelUrl(session_id, rec_id);
		HttpRequest request = new HttpRequest.Builder(mActivity, url).listType(
				new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> object) {
				if (object == null || object.size() <= 0) {
					return;
				}
				ReturnInfo mEntity = (ReturnInfo) object.get(0);
				// A flag of 1 means the delete succeeded, and the cart is reloaded so the list and
				// the total match the server.
				if(mEntity.getFlag() == 1){
					ToastUtils.show(mActivity, "删除成功");
					initData();
				} else {
					ToastUtils.show(mActivity, "删除失败");
				}
			}
		});
		
	}

	private void initView() {
		mLayout = (LinearLayout) findViewById(R.id.shopping_cart_layout);
		mEmpty = (LinearLayout) findViewById(R.id.shopping_cart_empty);
		mListView = (NoScrollListView) findViewById(R.id.shopping_cart_list);
		mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		mTotal = (TextView) findViewById(R.id.shopping_cart_total);
		mSettlement = (TextView) findViewById(R.id.shopping_cart_settlement);
		mSettlement.setOnClickListener(this);
	}

	private void initTop() {
		View mView = findViewById(R.id.shopping_cart_top);
		manager = new TopManager(mView);
		manager.setTitle(R.string.shopping_cart);
		manager.setLeftImageVisibility(View.GONE);
		manager.setRightTextVisibility(View.GONE);
		manager.setRightText(R.string.editor);
		manager.setRightTextOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_cart_settlement:
			Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
			// Request code 2 is the value onActivityResult checks.
			startActivityForResult(intent, 2);
			break;
		case R.id.top_bar_right_txt:
			// When isEditor is true, true is passed to the adapter and edit mode starts. Otherwise
			// false is passed, the quantities are posted and the label returns to "editor".
			if(isEditor){
				mAdapter.ShoppCartListUpdata(isEditor);
				isEditor = false;
				manager.setRightText(R.string.complete);
			}else{
				mAdapter.ShoppCartListUpdata(isEditor);
				isEditor = true;
				getShoppingCartEditor();
				manager.setRightText(R.string.editor);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cart reloads only when the request and result codes are both 2 and the extra "index"
		// is 2. The result intent is read whenever both codes are 2, so the confirmation screen
		// must return one.
		if(requestCode == 2 && resultCode == 2){
			int index = data.getIntExtra("index", 0);
			if(index == 2){
				initData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void getShoppingCartEditor() {
		HashMap<String, String> postValue = new HashMap<String , String>();
		for (ShoppingCartGoodsListEntity mEn : mGoodsList) {
			// Each cart line adds one entry keyed by its rec_id; rec_id 17 with quantity 3 posts
			// goods_number[17]=3.
			String key = "goods_number[" + mEn.getRec_id() + "]";
			postValue.put(key, mEn.getGoods_number());
		}
		String base_url = Config.getCartUpdateUrl(session_id);
		HttpRequest request = new HttpRequest.Builder(mActivity, base_url).postValue(postValue).listType(
				new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> object) {
				if (object == null || object.size() <= 0) {
					return;
				}
				ReturnInfo mEntity = (ReturnInfo) object.get(0);
				// A flag other than 1 shows the server's error text; on success the message is
				// shown and the cart is reloaded.
				if(mEntity.getFlag() != 1){
					ToastUtils.show(mActivity, mEntity.getError());
				} else {
					ToastUtils.show(mActivity, mEntity.getMessage());
					initData();
				}
			}
		});
	}

	/**
	 * Starts true to match the "editor" label set in initTop.
	 */
	private boolean isEditor = true;
	private ShoppingCartListAdapter mAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is forwarded to the activity hosting this one, which decides what back
			// does; other keys get the default handling.
			return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
