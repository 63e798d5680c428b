/*
 * Lets the user choose home delivery or pickup at a shop for an order and hands the choice back to
 * the screen that opened it. The two radio listeners keep one option checked, swap which of two
 * areas is visible and set method. The address and shop pickers return through onActivityResult,
 * which fills the fields and labels. onSubmit checks that the chosen mode has a name and returns
 * result code 1 with the details.
 */
package com.aldetra.myeat.widget.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.address.AddressManagementActivity;
import com.aldetra.myeat.widget.recipe.LocationStoreActivity;

/**
 * 配送方式
* @Title: PeisongMethodActivity.java
 */
public class PeisongMethodActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private String recName;
	private String recTel;
	private String recAddr;
	
	private String shName;
	private String shTel;
	private String shAddr;
	private String shId;
	
	private RadioButton methodZiti;
	private RadioButton methodSonghuo;
	private LinearLayout area1;
	private LinearLayout area2;
	
	private RelativeLayout btnToAddrManager;
	private RelativeLayout btnToLocationShop;
	private TextView receiveName,receiveTel,receiveAddr;
	private TextView shopName,shopTel,shopAddr;
	private Button btnSubmit;

	/**
	 * Starts at 0, so if no radio button is touched, submit takes the delivery path.
	 */
	private int method = 0; // 0为送货，1为自提

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peisong_method_order);
		initTop();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_bar_left:
			// initTop passes this activity as the top bar's click listener, so the left arrow
			// arrives here.
			app.finishLastActivity();
			break;
		case R.id.btn_to_locationshop:
			Intent mIntent = new Intent(this, LocationStoreActivity.class);
			mIntent.putExtra("index", true);
            // Request code 0 marks the shop picker and 1 the address picker; onActivityResult
            // tells replies apart by these codes.
            startActivityForResult(mIntent, 0);
			break;
		case R.id.btn_to_addrmanager:
			Intent intent = new Intent(this, AddressManagementActivity.class);
            intent.putExtra("index", true);
            startActivityForResult(intent, 1);
			break;
		case R.id.btn_submit:
			onSubmit();
			break;
		default:
		
		}
	}
	
	
	private void initView(){
		methodZiti = (RadioButton) findViewById(R.id.rad_method_ziti);
		methodSonghuo = (RadioButton) findViewById(R.id.rad_method_songhuo);
		
		area1 = (LinearLayout) findViewById(R.id.area_1);
		area2 = (LinearLayout) findViewById(R.id.area_2);
		
		methodZiti.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the checked event acts. The unchecked event caused by setChecked(false) on
				// the other button is ignored, which stops the two listeners from calling each
				// other in a loop.
				if(isChecked){
					methodSonghuo.setChecked(false);
					area1.setVisibility(View.VISIBLE);
					area2.setVisibility(View.GONE);
					method = 1;
				}
			}
			
		});
		
		methodSonghuo.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					methodZiti.setChecked(false);
					area1.setVisibility(View.GONE);
					area2.setVisibility(View.VISIBLE);
					method = 0;
				}
			}
			
		});
		
		btnToAddrManager = (RelativeLayout) findViewById(R.id.btn_to_addrmanager);
		btnToLocationShop = (RelativeLayout) findViewById(R.id.btn_to_locationshop);
		btnToAddrManager.setOnClickListener(this);
		btnToLocationShop.setOnClickListener(this);
		
		receiveName = (TextView) findViewById(R.id.receive_name);
		receiveTel = (TextView) findViewById(R.id.receive_tel);
		receiveAddr = (TextView) findViewById(R.id.receive_addr);
		
		shopName = (TextView) findViewById(R.id.shop_name);
		shopTel = (TextView) findViewById(R.id.shop_tel);
		shopAddr = (TextView) findViewById(R.id.shop_addr);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	private void initTop()
	{
		View mView = findViewById(R.id.confirm_order_top);
		TopManager manager = new TopManager(mView);
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
		manager.setTitle(R.string.confirm_order);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is read; any other result leaves earlier choices and labels as they
        // were.
        if (requestCode == 1 && resultCode == 1) {
        	recName = data.getStringExtra("consignee");
        	recAddr = data.getStringExtra("address");
        	recTel = data.getStringExtra("tel");
       
		
        	receiveName.setText("收货人:" + recName);
        	receiveTel.setText("电话："+recTel);
        	receiveAddr.setText("地址:" + recAddr);
        }else if (requestCode == 0 && resultCode == 1) {
        	shAddr = data.getStringExtra("store_address");
        	shName = data.getStringExtra("store_name");
        	shTel = data.getStringExtra("store_phone");
        	shId = data.getStringExtra("store_id");
        	
        	shopAddr.setText("店铺地址："+shAddr);
        	shopName.setText(shName);
        	shopTel.setText("电话："+shTel);
        }
    }

	private void onSubmit() {
		// The launching intent is reused as the result data, so its original extras go back along
		// with the ones added here.
		Intent intent = getIntent();
		if(method == 0){//送货
			// The receiver's name alone decides whether an address was picked; address and phone
			// are sent even if null.
			if(recName != null && !"".equals(recName)){
				intent.putExtra("name", recName);
				intent.putExtra("method", method);
				intent.putExtra("address", recAddr);
				intent.putExtra("tel", recTel);
				setResult(1, intent);
				this.finish();
			}else{
				Toast.makeText(this, "请选择送货地址", Toast.LENGTH_SHORT).show();
			}
		}else{//自提
			if(shName != null && !"".equals(shName)){
				intent.putExtra("name", shName);
				intent.putExtra("method", method);
				intent.putExtra("address", shAddr);
				intent.putExtra("tel", shTel);
				// Only the pickup path sends store_id, taken from the shop picker's reply.
				intent.putExtra("store_id", shId);
				setResult(1, intent);
				this.finish();
			}else{
				Toast.makeText(this, "请选择自提店铺", Toast.LENGTH_SHORT).show();
			}
		}
	}
	 
}
