/*
 * Shows one product's details and lets the user pick specs, set a quantity, favourite the item,
 * buy at once or add it to the cart. initView runs from onCreateView and finds the views. onResume
 * then reads the stored session code and the goods_id extra from the host activity's intent, and
 * initData fetches the product and fills those views, so onCreateView must have run first. When
 * the product has specs, onClickSpe records each chosen value id in mValues, one slot per spec
 * row, and getAddToCart joins them into the spec parameter. Login state is shared through
 * session_id and is_collect.
 */
package com.aldetra.myeat.widget.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.NoScrollListView;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.frame.entity.AddToCartEntity;
import com.aldetra.myeat.frame.entity.ProductEntity;
import com.aldetra.myeat.frame.entity.ProductSpeEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.product.adapter.SpeListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles clicks for the favourite icon, the quantity buttons and the two purchase buttons itself;
 * initView registers it on each of them.
 */
public class BasicInfoFragment extends Fragment implements View.OnClickListener {


	/** 图片的Fragment */
	private ProductImageFragment mImageFragment;
	/** 图片名称 */
	private TextView mImageTitle;
	/** 收藏图标 */
	private ImageView mCollect;
	/** 价格 */
	private TextView mNewPrice, mOldPrice;
	/** 时间 */
	private TextView mDate;
	/** 积分 */
	private TextView mIntegral;
	/** 库存 */
	private TextView mInventory;
	/** 属性 */
	private NoScrollListView mListView;
	/** 减号 */
	private ImageView mMinus;
	/** 加号 */
	private ImageView mPlus;
	/** 数量 */
	private TextView mNum;
	/** 立即购买 */
	private LinearLayout mBuyNow;
	/** 添加到购物车 */
	private LinearLayout mAddToCart;

	private View mView;
	private Activity mActivity;
	private Resources mResources;
	/** 商品ID */
	private String mGoods_id;
	/** 会话ID */
	private String session_id;
	/** 是否收藏（-1 未登录 0 没有收藏 1 收藏） */
	private int is_collect;
	/** 库存 */
	private int inv_num;
	/**
	 * Chosen quantity, starting at 1. The minus button never takes it below 1, and the plus button
	 * never takes it past inv_num.
	 */
	private int num = 1;
	private SpeListAdapter mSpeAdapter;
	private ArrayList<ProductSpeEntity> mSpeList;
	/**
	 * Holds one selected value id per spec row, indexed like mSpeList. A null or empty slot means
	 * that row has no choice yet, and getAddToCart stops there with a prompt.
	 */
	private String[] mValues = null;
	/** 是否是第一次点击加入到购物车 */
	private boolean isFirst = true;
	/**图片的url*/
	public String proImage;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener listener;

	/** For the system, which re-creates the fragment with the shared loader and its default display settings. */
	public BasicInfoFragment() {
		this(ImageLoader.getInstance(), null, null);
	}

	/**
	 * The loader, display options and loading listener are passed on to the image fragment and the
	 * product pictures; options and listener may be null.
	 */
	public BasicInfoFragment(ImageLoader imageLoader,
			DisplayImageOptions options, ImageLoadingListener listener) {
		super();
		this.imageLoader = imageLoader;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public void onResume() {
		// Read on every resume, so a login done in LoginActivity is seen when the user comes back.
		// The product is fetched again each time, which also refreshes is_collect.
		session_id = PreferencesUtils.getString(mActivity, "code");
		Intent intent = mActivity.getIntent();
		if (intent.hasExtra("goods_id")) {
			mGoods_id = intent.getStringExtra("goods_id");
			initData();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_product_basic_info,
				container, false);
		mActivity = getActivity();
		mResources = mActivity.getResources();
		initView();
		return mView;
	}

	/**
	 * 初始化获取服务端传递的数据
	 */
	private void initData() {
		// The session id goes into the product URL so the reply's is_collect can reflect this
		// user. The reply is parsed as a list, and only its first element is used.
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getProductInfoUrl(mGoods_id, session_id))
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ProductEntity>>() {
				}.getType()).builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {

			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ProductEntity entity = (ProductEntity) list.get(0);
					//初始化分享出去的图片url
					if (entity.getImages().size() > 0) {
						// Only the first image's path is kept, prefixed with the fixed shop
						// address, in the public proImage field. With no images, proImage keeps
						// its earlier value.
						proImage = "http://www.shop.example/"
								+ entity.getImages().get(0).getImg_url();
					}
					mImageFragment.initProductImageData(imageLoader, options,
							listener, entity.getImages());
					mImageTitle.setText(entity.getGoods_name());
					mNewPrice.setText("￥" + entity.getShop_price() + "/");
					mOldPrice.setText("￥" + entity.getMarket_price());
					/** 设置中间带一条横线 */
					mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
					mDate.setText(entity.getAdd_time());
					mIntegral.setText(entity.getGive_integral());
					mInventory.setText(entity.getGoods_number());
					// inv_num caps the plus button and, when below 1, blocks getAddToCart. It is
					// parsed from the same stock string shown in mInventory, so a non-integer
					// string makes Integer.valueOf throw NumberFormatException.
					inv_num = Integer.valueOf(entity.getGoods_number());
					is_collect = entity.getIs_collect();
					if (is_collect == 1) {
						mCollect.setImageResource(R.drawable.collect_selected);
					} else if (is_collect == -1) {
						mCollect.setImageResource(R.drawable.collect_unselected);
						// -1 means the server did not treat the session as logged in, so the
						// stored code is cleared. session_id in this fragment keeps its old value
						// until the next onResume.
						PreferencesUtils.putString(mActivity, "code", "");
					} else {
						mCollect.setImageResource(R.drawable.collect_unselected);
					}

					// Spec rows are shown only when the product has any. On a first load without
					// specs, mSpeList stays null and getAddToCart sends an empty spec.
					if (entity != null && entity.getSpe().size() > 0) {
						mSpeList = new ArrayList<ProductSpeEntity>();
						mSpeList.addAll(entity.getSpe());
						mListView.setVisibility(View.VISIBLE);
						mSpeAdapter = new SpeListAdapter(mActivity, mSpeList);
						mListView.setAdapter(mSpeAdapter);
						onClickSpe();
					}
				}
			}
		});
	}

	protected void onClickSpe() {
		// A fresh array on each load drops earlier picks. The listener stores the chosen value's
		// id at its row and shows that value's format price as the new price. For example, picking
		// the second value of row 0 sets mValues[0] to values.get(1).getId().
		mValues = new String[mSpeList.size()];
		mSpeAdapter.setProductSpeListener(new SpeListAdapter.ProductSpeListener() {
			@Override
			public void onClickSpe(int listPosition, int gridPosition) {
				ProductSpeEntity entity = mSpeList.get(listPosition);
				mValues[listPosition] = entity.getValues().get(gridPosition).getId();
				mNewPrice.setText(entity.getValues().get(gridPosition).getFormat_price());
			}
		});
	}

	private void initView() {
		// Found through getFragmentManager by id, so the image fragment must be reachable from
		// this fragment's manager. It is first used only when the product data arrives.
		mImageFragment = (ProductImageFragment) getFragmentManager()
				.findFragmentById(R.id.product_images_fragment);
		mImageTitle = (TextView) mView.findViewById(R.id.product_image_title);
		mCollect = (ImageView) mView.findViewById(R.id.product_image_collect);
		mNewPrice = (TextView) mView.findViewById(R.id.product_info_new_price);
		mOldPrice = (TextView) mView.findViewById(R.id.product_info_old_price);
		mDate = (TextView) mView.findViewById(R.id.product_info_date);
		mIntegral = (TextView) mView.findViewById(R.id.product_info_integral);
		mInventory = (TextView) mView.findViewById(R.id.product_info_inventory);
		mListView = (NoScrollListView) mView.findViewById(R.id.product_info_spe_list);
		mMinus = (ImageView) mView.findViewById(R.id.product_info_minus);
		mPlus = (ImageView) mView.findViewById(R.id.product_info_plus);
		mNum = (TextView) mView.findViewById(R.id.product_info_num);
		mBuyNow = (LinearLayout) mView.findViewById(R.id.product_info_buy_now);
		mAddToCart = (LinearLayout) mView.findViewById(R.id.product_info_add_to_cart);

		mCollect.setOnClickListener(this);
		mMinus.setOnClickListener(this);
		mPlus.setOnClickListener(this);
		mBuyNow.setOnClickListener(this);
		mAddToCart.setOnClickListener(this);

		mNum.setText(String.valueOf(num));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_image_collect:
			// is_collect comes from the last product load. Before any reply it is 0, so a tap goes
			// to getAddCollect, which checks session_id itself.
			if (-1 == is_collect) {
				ToastUtils.show(mActivity, "您还没有登录,请登录之后在收藏");
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else if (is_collect == 0) {
				getAddCollect();
			} else if (1 == is_collect) {
				ToastUtils.show(mActivity, "你已经收藏该商品");
			}
			break;
		case R.id.product_info_minus:
			if (num > 1) {
				num--;
			}
			mNum.setText(String.valueOf(num));
			break;
		case R.id.product_info_plus:
			// Example with inv_num 3: taps take num from 1 to 2 to 3, then it stays at 3. If
			// inv_num is 0 or less, num stays at 1.
			if (num < inv_num) {
				num++;
			}
			mNum.setText(String.valueOf(num));
			break;
		case R.id.product_info_buy_now:
			// Buy now and add to cart send the same request. The empty string versus "cart"
			// argument only decides what follows a successful reply.
			if (StringUtils.isEmpty(session_id)) {
				ToastUtils.show(mActivity, "您还没有登录,请登录之后才能购买");
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else if (isFirst) {
				getAddToCart("");
			} 
			break;
		case R.id.product_info_add_to_cart:
			if (StringUtils.isEmpty(session_id)) {
				ToastUtils.show(mActivity, "您还没有登录,请登录之后才能购买");
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivity(intent);
			} else if (isFirst) {
				getAddToCart("cart");
			}
			break;
		}
	}

	/** 加入到购物车 */
	private void getAddToCart(final String cart) {
		// Builds the spec parameter as value ids joined by commas, so mValues {"12","30"} gives
		// "12,30". The first empty slot ends the whole call with a prompt naming that spec row.
		// mValues has one slot per spec row, so the loop appends at least once and deleting the
		// trailing comma always finds a character.
		StringBuffer sb = new StringBuffer();
		if (mSpeList != null && mSpeList.size() > 0) {
			for (int i = 0; i < mValues.length; i++) {
				if (StringUtils.isEmpty(mValues[i])) {
					ToastUtils.show(mActivity, "请选择" + mSpeList.get(i).getName());
					return;
				}
				sb.append(mValues[i]).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		// Stock is checked after the spec loop, so missing picks are reported before low stock.
		if (inv_num < 1) {
			ToastUtils.show(mActivity, "库存不足");
		} else {
			String spec = sb.toString();
			HashMap<String, String> map = new HashMap<>();
			map.put("goods_id", mGoods_id);
			map.put("number", String.valueOf(num));
			// quick is "1" for both buttons; only the spec and number differ between calls.
			map.put("quick", "1");
			map.put("spec", spec);
			HttpRequest request = new HttpRequest.Builder(mActivity,
					Config.getAddToCartUrl(session_id))
					.postValue(map)
					.listType(new TypeToken<ArrayList<AddToCartEntity>>() {
					}.getType())
					.builder();
			request.addDataListListener(new HttpRequest.GetDataListListener() {
				@Override
				public void getDataList(ArrayList<Object> list) {
					if (list != null && list.size() > 0) {
						AddToCartEntity entity = (AddToCartEntity) list.get(0);
						if (entity != null) {
							// Error 0 is success. An empty cart argument (buy now) goes straight
							// to MainActivity at index 3, while "cart" asks first through
							// getSelectDialog. Codes 1 to 6 each show a toast, and any other code
							// shows nothing.
							if (entity.getError() == 0) {
								if ("".equals(cart)) {
									Intent intent = new Intent(mActivity, MainActivity.class);
									intent.putExtra("index", 3);
									startActivity(intent);
								} else {
									getSelectDialog();
								}
							} else if (entity.getError() == 1) {
								ToastUtils.show(mActivity, "商品不存在");
							} else if (entity.getError() == 2) {
								ToastUtils.show(mActivity, "库存不足");
							} else if (entity.getError() == 3) {
								ToastUtils.show(mActivity, "商品已下架");
							} else if (entity.getError() == 4) {
								ToastUtils.show(mActivity, "商品不能单独销售");
							} else if (entity.getError() == 5) {
								ToastUtils.show(mActivity, "没有基本件");
							} else if (entity.getError() == 6) {
								ToastUtils.show(mActivity, "请选择选择属性");
							}
						}
						// Any reply, an error code too, leaves both buttons free to send again.
						isFirst = true;
					}
				}
			});
		}
	}

	/**
	 * 选择确认Dialog
	 */
	protected void getSelectDialog() {
		// The dialog cannot be cancelled by back or an outside touch, so only its two buttons
		// close it. The left button opens MainActivity at index 3, the same target as buy now; the
		// right button only dismisses.
		final NiftyDialogBuilder builder = NiftyDialogBuilder
				.getInstance(mActivity);
		builder.withTitle(mResources.getString(R.string.prompt));
		builder.withMessage(R.string.whether_to_settlement);
		builder.withButtonLeftText(mResources
				.getString(R.string.to_settlement));
		builder.withButtonRightText(mResources
				.getString(R.string.continue_shopping));
		builder.withDuration(300);
		builder.setCancelable(false);
		builder.isCancelableOnTouchOutside(false);
		builder.withEffect(Effectstype.RotateBottom);
		builder.setButtonLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				Intent intent = new Intent(mActivity, MainActivity.class);
				intent.putExtra("index", 3);
				startActivity(intent);
			}
		});
		builder.setButtonRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}


	/** 收藏商品 */
	private void getAddCollect() {
		// Checked here as well because is_collect can be 0 while no session is stored.
		if (StringUtils.isEmpty(session_id)) {
			ToastUtils.show(mActivity, "您还没有登录,请登录之后在收藏");
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
			return;
		}
		HttpRequest request = new HttpRequest.Builder(mActivity,
				Config.getAddCollectUrl(mGoods_id, session_id))
				.listType(new TypeToken<ArrayList<ReturnInfo>>() {
				}.getType())
				.builder();
		request.addDataListListener(new HttpRequest.GetDataListListener() {
			@Override
			public void getDataList(ArrayList<Object> list) {
				if (list != null && list.size() > 0) {
					ReturnInfo info = (ReturnInfo) list.get(0);
					// Flag 1 marks the item as favourited, and -1 means the server found no login
					// and sends the user to log in. Any other value is reported as a failure.
					int flag = info.getFlag();
					if (flag == 1) {
						mCollect.setImageResource(R.drawable.collect_selected);
						ToastUtils.show(mActivity, "收藏成功");
					} else if (flag == -1) {
						ToastUtils.show(mActivity, "您还没有登录,请登录之后在收藏");
						Intent intent = new Intent(mActivity, LoginActivity.class);
						startActivity(intent);
					} else {
						ToastUtils.show(mActivity, "收藏失败");
					}
				}
			}
		});
	}
}
