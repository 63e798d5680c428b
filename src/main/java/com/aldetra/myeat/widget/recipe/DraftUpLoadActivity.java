/*
 * Edits a recipe draft, identified by the cbk_id passed in the launching intent, and lets the user
 * save it locally, delete it, or publish it to the recipe server. onCreated fills the header
 * fields and spinners from the serialized draft, and every onResume reloads the cooking steps from
 * the server into a drag-sortable list that ends with a placeholder "add step" row. Text edits go
 * through RecipeNameEditAcitiviy and images through a camera or album popup. Their results come
 * back in onActivityResult keyed by request code and update both the views and the mirrored string
 * fields, and step changes are pushed to the server at once. Those mirrored fields (name, desc,
 * tech and the rest) are the shared state that draft saving and Release read.
 */
package com.aldetra.myeat.widget.recipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.dslv.DragSortListView;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.net.HttpRequest.Builder;
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
import com.aldetra.lib.net.HttpRequest.GetDataListener;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.NetWorkUtils;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.widget.dialog.Effectstype;
import com.aldetra.lib.widget.dialog.NiftyDialogBuilder;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.BaseActivity.KeyBackListener;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.ProcedureEntity;
import com.aldetra.myeat.frame.entity.RecipeEntity;
import com.aldetra.myeat.frame.entity.RecipeListEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.frame.entity.UploadCbkid;
import com.aldetra.myeat.frame.entity.UploadReturnid;
import com.aldetra.myeat.frame.util.TopManager;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.recipe.adapter.DragSortEntity;
import com.aldetra.myeat.widget.recipe.adapter.MyAdapter;
import com.aldetra.myeat.widget.recipe.adapter.MyAdapter.AddpicListener;
import com.aldetra.myeat.widget.recipe.adapter.MyControl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for header, footer and popup buttons, as the adapter's
 * AddpicListener for step image, text and delete taps, and as the selection listener for all four
 * spinners, telling the sources apart by view id or by which overload is called.
 */
@SuppressLint("ClickableViewAccessibility") public class DraftUpLoadActivity
		extends BaseActivity implements OnClickListener, AddpicListener,
      OnItemSelectedListener
{
	// 列表
	private DragSortListView mListView;
  // 列表Item数据
  private List<DragSortEntity> mList;
  // 列表Item数据
  private DragSortEntity dragentity;
  // 列表适配器
  private MyAdapter mAdapter;
  // Listview管理器
  private MyControl mControl;

  private DBHelper db;
  // 头部控件
  private ImageView   mIcon;
  private TextView    mTitle;
  private LinearLayout mBtnTiele;
  private LinearLayout mBtnIntroduction;
  private TextView    mIntroduction;
  private LinearLayout mBtnIngredient;
  private TextView    mIngredient;
  private LinearLayout mBtnAccessories;
  private TextView    mAccessories;
  private LinearLayout mBtnSeasoning;
  private TextView    mSeasoning;
  private Spinner     spinner;
  private Spinner     spinner1;
  private Spinner     spinner2;
  private Spinner     spinner3;
  private String[]    mItems;
  private String[]    mItems1;
  private String[]    mItems2;
  private String[]    mItems3;
  // 底部控件
  private TextView    mBtnAdd;
  private TextView    mBtnAdjust;
  private LinearLayout mBtnSkills;
  private TextView    mSkills;
  private TextView    mBtnDraft;
  private TextView    mBtnRelease;
  private TextView    mBtnDelete;
  // 活动上下文
  private Activity    mActivity;
  /**
   * True means the next tap on the adjust button turns adjust mode on; every tap passes the
   * current value to the adapter and then flips it.
   */
  private boolean     isAdjust = true;
  /**
   * Index into mList of the step last tapped. onClick(View,int) and ontxtClick set it, and
   * onActivityResult and GetSave read it later, so it must keep its value across the round trip to
   * the editor or image picker.
   */
  private int         position;
  private Resources   mResources;
  // 截取图片的宽度和高度
  private int         width;
  private int         height;
  // 照片被保存的文件夹
  private String      out_file_path;
  // 要上传的 图片地址
  private String      headpic  = "";
  /**
   * Local path of the step photo being captured or cropped; reset to "" when a crop or pick
   * returns without a uri.
   */
  private String      propic;
  /**
   * Chooses whether a picked image goes to the cover (true, set by the icon tap) or to the step at
   * position (false, set by the adapter callback).
   */
  private boolean     isHeadpic = false;
  /**
   * The fields from name down to time mirror the header, footer and spinner values. Release posts
   * them as they stand, while the draft button first re-reads the text views into them.
   */
  private String      name = "";
  private String      desc = "";
  private String      tech = "";
  private String      proce = "";
  private String      taste = "";
  private String      skill = "";
  private String      raw_mate = "";
  private String      alg_mate = "";
  private String      flavouring = "";
  private String      time = "";
  /**
   * Uri of the target file, built before the camera or album is launched; the crop writes its
   * output back to this same uri.
   */
  private Uri         imageUri;
  private PopupWindow mPopupWindow;
  /**
   * Refreshed from app.SessionId on each onResume and appended to the upload, step-save and
   * step-delete urls.
   */
  private String session_id;
  private String title;
  private String cbkid;
  private RecipeListEntity recipe;

  /**
   * Fetches the recipe content for cbkid and rebuilds mList from its procedures plus one trailing
   * placeholder row. For example, 3 procedures give 4 rows: indexes 0 to 2 are steps and index 3
   * is the placeholder. A new MyAdapter is created each time and wired both as the adapter and as
   * the drag-sort listener. A null reply leaves the current list untouched.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void initData()
  {
    HttpRequest request = new Builder(
        mActivity,
        "http://www.recipes.example"
            + "/dwmobile/index.php?m=Cookbook&a=cbk_content&cbk_id="
            + cbkid).isShowAnimation(true).classType(RecipeEntity.class)
        .builder();
    request.addDataListener(new GetDataListener()
    {

      @Override
      public void getData(Object object)
      {
        if (object != null)
        {
          RecipeEntity entity = (RecipeEntity) object;
          List<ProcedureEntity> procedures = entity.getProcedure();
          // Clearing first keeps repeated onResume calls from stacking duplicate steps.
          mList.clear();
          for (int i = 0; i < procedures.size(); i++)
          {
            dragentity = new DragSortEntity();
            dragentity.setTxt(procedures.get(i).getPro_desc());
            dragentity.setNetimg(procedures.get(i).getPro_img());
            dragentity.setPro_id(procedures.get(i).getPro_id());
            dragentity.setSort_order(procedures.get(i).getSort_order());
            mList.add(dragentity);
          }
          // The placeholder has no pro_id or sort_order, and GetSave leaves its "添加步骤" text out of
          // the posted desc.
          dragentity = new DragSortEntity();
          dragentity.setTxt("添加步骤");
          dragentity.setIcon(R.drawable.recipe_camera);
          mList.add(dragentity);
          mAdapter = new MyAdapter(mActivity, imageLoader, options, listener,
              mList);
          mListView.setAdapter(mAdapter);
          // Registering the activity after setAdapter routes the adapter's image, text and delete
          // taps back to this class.
          mAdapter.setListener(DraftUpLoadActivity.this);
          mListView.setDragSortListener(mAdapter);
        }
      }
    });
  }
	/**
	 * Must run before onCreated writes draft values into the header views, because this is where
	 * those views are created; mListView is looked up first since both helpers attach to it.
	 */
	private void initView()
	{
		// 列表
		mListView = (DragSortListView) findViewById(R.id.upload_list);
		// 头部控件
		addHeaderView();
		// 底部控件
		addFooterView();
	}

  // 头部控件
	private void addHeaderView()
	{
		// Inflated without a parent and added as a list header, so it scrolls together with the
		// steps.
		View header = LayoutInflater.from(mActivity).inflate(
				R.layout.upload_header, null);
		mIcon = (ImageView) header.findViewById(R.id.upload_icon);
		mTitle = (TextView) header.findViewById(R.id.upload_title);
		mBtnTiele = (LinearLayout) header.findViewById(R.id.upload_btn_title);
		mBtnIntroduction = (LinearLayout) header
				.findViewById(R.id.upload_btn_introduction);
		mIntroduction = (TextView) header.findViewById(R.id.upload_introduction);
		mBtnIngredient = (LinearLayout) header
				.findViewById(R.id.upload_btn_ingredient);
		mIngredient = (TextView) header.findViewById(R.id.upload_ingredient);
		mBtnAccessories = (LinearLayout) header
				.findViewById(R.id.upload_btn_accessories);
		mAccessories = (TextView) header.findViewById(R.id.upload_accessories);
		mBtnSeasoning = (LinearLayout) header
				.findViewById(R.id.upload_btn_seasoning);
		mSeasoning = (TextView) header.findViewById(R.id.upload_seasoning);
		spinner = (Spinner) header.findViewById(R.id.upload_spinner);
    spinner1 = (Spinner) header.findViewById(R.id.upload_spinner1);
    spinner2 = (Spinner) header.findViewById(R.id.upload_spinner2);
    spinner3 = (Spinner) header.findViewById(R.id.upload_spinner3);
		// Each spinner's options come from a string array resource. The same array is kept in
		// mItems to mItems3 so onItemSelected can turn an index into text, and onCreated can turn
		// stored text back into an index.
		mItems = getResources().getStringArray(R.array.spinnertech);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.contentTextView, mItems);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		mItems1 = getResources().getStringArray(R.array.spinnertaste);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.contentTextView, mItems1);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(this);
		mItems2 = getResources().getStringArray(R.array.spinnerstep);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.contentTextView, mItems2);
		spinner2.setAdapter(adapter2);
		spinner2.setOnItemSelectedListener(this);
		mItems3 = getResources().getStringArray(R.array.spinnertime);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.contentTextView, mItems3);
		spinner3.setAdapter(adapter3);
		spinner3.setOnItemSelectedListener(this);
		// Header and footer are attached here, before initData sets any adapter; older ListView
		// versions require that order.
		mListView.addHeaderView(header);

    mBtnTiele.setOnClickListener(this);
		mIcon.setOnClickListener(this);
		mBtnIntroduction.setOnClickListener(this);
		mBtnIngredient.setOnClickListener(this);
		mBtnAccessories.setOnClickListener(this);
		mBtnSeasoning.setOnClickListener(this);
	}

  // 底部控件
	private void addFooterView()
	{
		// Footer holds the step, skills and draft, release and delete buttons, all routed to
		// onClick.
		View footer = LayoutInflater.from(mActivity).inflate(
				R.layout.upload_footer, null);
		mBtnAdd = (TextView) footer.findViewById(R.id.upload_btn_add_step);
		mBtnAdjust = (TextView) footer.findViewById(R.id.upload_btn_adjust_step);
		mBtnSkills = (LinearLayout) footer
				.findViewById(R.id.upload_btn_cooking_skills);
		mSkills = (TextView) footer.findViewById(R.id.upload_cooking_skills);
		mBtnDraft = (TextView) footer.findViewById(R.id.upload_btn_draft);
		mBtnRelease = (TextView) footer.findViewById(R.id.upload_btn_release);
    mBtnDelete = (TextView) footer.findViewById(R.id.upload_btn_delete);

		mListView.addFooterView(footer);

		mBtnAdd.setOnClickListener(this);
		mBtnAdjust.setOnClickListener(this);
		mBtnSkills.setOnClickListener(this);
		mBtnDraft.setOnClickListener(this);
    mBtnRelease.setOnClickListener(this);
    mBtnDelete.setOnClickListener(this);
	}

  // 标题栏
	private void initTop()
	{
		// The title comes from the intent extra read in onCreated, so this must run after that
		// extra is read; the left icon's clicks arrive in onClick as top_bar_left.
		View mView = findViewById(R.id.upload_top);
		TopManager manager = new TopManager(mView);
    manager.setTitle(title);
		// 设置左上角
		manager.setLeftImageVisibility(View.VISIBLE);
		manager.setLeftImageOnClick(this);
	}

	/**
	 * Dispatches every button tap by view id, covering the top bar, the image popup, the header
	 * and the footer.
	 */
	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			// 标题栏返回按钮
			case R.id.top_bar_left:
			  app.finishLastActivity();
				break;
        // 拍照
			case R.id.select_image_take_photo:
				mPopupWindow.dismiss();
			    File file;
			    if (!isHeadpic)
          {
            // The file name is out_file_path plus the current millisecond count, e.g.
            // ".../eat/pictures/12345.jpg". Camera photos then go through startPhotoZoom: request
            // 4 leads to a crop whose result comes back as request 10.
            propic = out_file_path + System.currentTimeMillis() + ".jpg";

			      file = new File(propic);
			    }else
          {
            headpic = out_file_path + System.currentTimeMillis() + ".jpg";

            file = new File(headpic);
          }
          imageUri = Uri.fromFile(file);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 4);
				break;
        // 相册
			case R.id.select_image_photo_album:
				mPopupWindow.dismiss();
        if (!isHeadpic)
        {
          // Same target path as the camera case, but the picker is asked to crop directly, at a
          // 1:1 aspect and width × height output, as JPEG into imageUri; its result comes back as
          // request 2.
          propic = out_file_path + System.currentTimeMillis() + ".jpg";

          file = new File(propic);
        }else
        {
          headpic = out_file_path + System.currentTimeMillis() + ".jpg";

          file = new File(headpic);
        }
        imageUri = Uri.fromFile(file);
				Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent1.setType("image/*");
        intent1.putExtra("crop", "true");
        intent1.putExtra("aspectX", 1);
        intent1.putExtra("aspectY", 1);
        intent1.putExtra("outputX", width);
        intent1.putExtra("outputY", height);
        intent1.putExtra("scale", true);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent1.putExtra("outputFormat",
            Bitmap.CompressFormat.JPEG.toString());
        intent1.putExtra("noFaceDetection", false);
        intent1.putExtra("return-data", false);
				startActivityForResult(intent1, 2);
				break;
        // 取消
			case R.id.select_image_cancel:
				mPopupWindow.dismiss();
				break;
        // 添加步骤
			case R.id.upload_btn_add_step:
				// Adding a step is left entirely to the adapter; nothing reaches the server until
				// that step's text or image is edited.
				mAdapter.addStep();
				break;
        // 调整步骤
			case R.id.upload_btn_adjust_step:
				// The adapter receives the value from before the flip, so the first tap passes
				// true and relabels the button "complete".
				mAdapter.isAdjust(isAdjust);
				if (isAdjust)
				{
					mBtnAdjust.setText(R.string.complete);
					isAdjust = false;
				} else
				{
					mBtnAdjust.setText(R.string.adjust_step);
					isAdjust = true;
				}
				break;
        // 菜谱烹饪技巧
			case R.id.upload_btn_cooking_skills:
				// Every editor launch passes the current value as goods_name and a heading as
				// title. The request code tells onActivityResult which field to update: 1 name, 3
				// step, 5 introduction, 6 raw material, 7 accessories, 8 seasoning, 9 skills.
				Intent intent2 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent2.putExtra("title", "技巧");
				intent2.putExtra("goods_name", skill);
				startActivityForResult(intent2, 9);
				break;
        // 保存草稿
			case R.id.upload_btn_draft:
			  // Rows keyed by this cbk_id are deleted before the insert, so saving again replaces
			  // the earlier draft instead of adding a second one.
			  db.delete("draft", "cbk_id", cbkid);
			  RecipeListEntity recipeListEntity = new RecipeListEntity();
        String username = PreferencesUtils.getString(mActivity, "username");
        String userid = PreferencesUtils.getString(mActivity, "user_id");
        recipeListEntity.setCbk_img(headpic);
        recipeListEntity.setUser_name(username);
        recipeListEntity.setUser_id(userid);
        recipeListEntity.setCbk_id(cbkid);

        // Each text view is read back here so the entity matches the screen, and empty text
        // becomes "".
        name = mTitle.getText().toString();
        if (TextUtils.isEmpty(name))
        {
          name = "";
        }
        recipeListEntity.setCbk_name(name);
        
        desc = mIntroduction.getText().toString();
        if (TextUtils.isEmpty(desc))
        {
          desc = "";
        }
        recipeListEntity.setCbk_desc(desc);
        // Spinner values come from the fields set by onItemSelected. Steps are not part of this
        // entity because they are saved on the server through GetSave.
        recipeListEntity.setCbk_tech(tech);
        recipeListEntity.setCbk_taste(taste);
        recipeListEntity.setCbk_procedure(proce);
        recipeListEntity.setCbk_time(time);
        skill = mSkills.getText().toString();
        if (TextUtils.isEmpty(skill))
        {
          skill = "";
        }
        recipeListEntity.setSkill(skill);
        raw_mate = mIngredient.getText().toString();
        if (TextUtils.isEmpty(raw_mate))
        {
          raw_mate = "";
        }
        recipeListEntity.setRaw_material(raw_mate);
        alg_mate = mAccessories.getText().toString();
        if (TextUtils.isEmpty(alg_mate))
        {
          alg_mate = "";
        }
        recipeListEntity.setAlg_material(alg_mate);
        flavouring = mSeasoning.getText().toString();
        if (TextUtils.isEmpty(flavouring))
        {
          flavouring = "";
        }
        recipeListEntity.setFlavouring(flavouring);
        recipeListEntity.setIs_expert("0");
        db.insert("draft", recipeListEntity);
        ToastUtils.show(mActivity, "保存草稿成功");
        // Closes this activity directly after the toast, without going through
        // app.finishLastActivity.
        mActivity.finish();
				break;
        // 发布菜谱 接口
			case R.id.upload_btn_release:
				// Without a connection, the settings dialog is shown instead of sending anything.
				if (NetWorkUtils.isConnect(mActivity))
				{
          Release();
				}else
				{
				  setNetwork();
				}
				break;
		    // 删除草稿
      case R.id.upload_btn_delete:
        deleteDraft();
        break;
		// 修改菜谱封面图片
		case R.id.upload_icon:
		  // Marks the next picked image as the cover before the popup opens.
		  isHeadpic = true;
		  getPopupWindow(v);
      break;
        // 修改菜谱名称
			case R.id.upload_btn_title:
				Intent intent3 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent3.putExtra("title", "菜谱名称");
				intent3.putExtra("goods_name", name);
				startActivityForResult(intent3, 1);
				break;
        // 修改菜谱简介
			case R.id.upload_btn_introduction:
				Intent intent4 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent4.putExtra("title", "菜谱简介");
				intent4.putExtra("goods_name", desc);
				startActivityForResult(intent4, 5);
				break;
        // 修改菜谱原材料
			case R.id.upload_btn_ingredient:
				Intent intent5 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent5.putExtra("goods_name", raw_mate);
				intent5.putExtra("title", "原料");
				startActivityForResult(intent5, 6);
				break;
        // 修改菜谱辅料
			case R.id.upload_btn_accessories:
				Intent intent6 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent6.putExtra("title", "辅料");
				intent6.putExtra("goods_name", alg_mate);
				startActivityForResult(intent6, 7);
				break;
        // 修改菜谱调料
			case R.id.upload_btn_seasoning:
				Intent intent7 = new Intent(this, RecipeNameEditAcitiviy.class);
				intent7.putExtra("title", "调料");
				intent7.putExtra("goods_name", flavouring);
				startActivityForResult(intent7, 8);
			  break;
      default:
        break;
		}
	}

  /**
   * Shows a modal prompt that cannot be cancelled by back or by an outside tap. The left button
   * opens the wireless settings and keeps this activity open; the right button dismisses the
   * prompt and finishes the activity.
   */
  private void setNetwork()
  {
    final NiftyDialogBuilder builder = NiftyDialogBuilder
        .getInstance(mActivity);
    builder.withTitle(mResources.getString(R.string.prompt));
    builder.withMessage(R.string.setting_network);
    builder.withButtonLeftText(mResources.getString(R.string.sure));
    builder.withButtonRightText(mResources.getString(R.string.cancel));
    builder.withEffect(Effectstype.RotateBottom);
    builder.withDuration(300);
    builder.isCancelable(false);
    builder.isCancelableOnTouchOutside(false);
    builder.setButtonLeftClick(new OnClickListener()
    {

      @Override public void onClick(View v)
      {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        startActivity(intent);
        builder.dismiss();
      }
    });
    builder.setButtonRightClick(new OnClickListener()
    {

      @Override public void onClick(View v)
      {
        builder.dismiss();
        mActivity.finish();
      }
    });
    builder.show();
  }

	/**
   * delete Draft
   * 
   **/
  private void deleteDraft()
  {
    // Also called after a successful Release, so a published recipe no longer appears among local
    // drafts; it closes the screen through app.finishLastActivity.
    db.delete("draft", "cbk_id", cbkid);
    ToastUtils.show(mActivity, "删除草稿成功");
    app.finishLastActivity();
  }

	/**
	 * 发布菜谱
	 * 
	 **/
	private void Release()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		LogUtils.e("map", "id=" + cbkid + ",name=" + name + ",desc=" + desc
		    + ",tech=" + tech + ",taste=" + taste + ",proce=" + proce
	        + ",time=" + time + ",skill=" + skill);
		LogUtils.e("map", "raw_mate=" + raw_mate + ",alg_mate=" + alg_mate + ",flavouring=" + flavouring + ",img=" + headpic);
		map.put("id", cbkid);
		map.put("name", name);
		map.put("desc", desc);
		map.put("tech", tech);
		map.put("taste", taste);
		map.put("proce", proce);
		map.put("time", time);
		map.put("skill", skill);
		map.put("raw_mate", raw_mate);
		map.put("alg_mate", alg_mate);
		map.put("flavouring", flavouring);
		@SuppressWarnings("rawtypes")
    HttpRequest request = new Builder(
				mActivity,
				"http://www.recipes.example"
				  + "/dwmobile/index.php?m=Cookbook&a=cbk_upload&session_id="
				  + session_id)
				.postValue(map)
				.isShowAnimation(true)
				.fileName(headpic)
				.listType(new TypeToken<ArrayList<UploadCbkid>>()
				{
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener()
		{

			@Override
			public void getDataList(ArrayList<Object> objects)
			{
				if (objects != null && objects.size() > 0)
				{
					UploadCbkid entity = (UploadCbkid) objects.get(0);
					int flag = entity.getFlag();
					// Flag 1 shows the server message with a review notice and removes the local
					// draft; -1 sends the user to login; any other flag just shows the server
					// message.
					if (1 == flag)
					{
					  ToastUtils.show(mActivity, entity.getMessage() + ",正在审核中,请耐心等待!");
					  deleteDraft();
					}else if (-1 == flag)
          {
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          }else
          {
					  ToastUtils.show(mActivity, entity.getMessage());
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation") @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Only RESULT_OK is handled, so a cancelled editor, camera or crop leaves fields and paths
		// as they were. The editor returns its text as the result intent's data Uri, and a null
		// intent shows "未做修改".
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// 菜谱名称
			if (requestCode == 1)
			{
        if (data != null)
        {
          name = data.getData().toString();
          mTitle.setText(name);
        }else
        {
		      ToastUtils.show(this, "未做修改");
        }
			}
        // 步骤
      else if (requestCode == 3)
      {
        if (data != null)
        {
          // The row text is changed locally first, then sent with an empty image so GetSave takes
          // the branch without a file.
          mList.get(position).setTxt(data.getData().toString());
          mAdapter.RefreshList(mList);
          // 网络请求更新数据
          if (NetWorkUtils.isConnect(mActivity))
          {
            GetSave("");
          }else
          {
            setNetwork();
          }
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
			// 相机返回
			else if (requestCode == 4)
			{
        // The camera has already written to imageUri; the photo is cropped in place to 450 × 450
        // and returns as request 10.
        if (imageUri != null)
        {
          startPhotoZoom(imageUri, 450);
        }
			}
      // 菜谱简介
      else if (requestCode == 5)
      {
        if (data != null)
        {
          desc = data.getData().toString();
          mIntroduction.setText(desc);
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
      // 菜谱原材料
      else if (requestCode == 6)
      {
        if (data != null)
        {
          raw_mate = data.getData().toString();
          mIngredient.setText(raw_mate);
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
      // 菜谱辅料
      else if (requestCode == 7)
      {
        if (data != null)
        {
          alg_mate = data.getData().toString();
          mAccessories.setText(alg_mate);
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
      // 菜谱调料
      else if (requestCode == 8)
      {
        if (data != null)
        {
          flavouring = data.getData().toString();
          mSeasoning.setText(flavouring);
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
      // 菜谱烹饪技巧
      else if (requestCode == 9)
      {
        if (data != null)
        {
          skill = data.getData().toString();
          mSkills.setText(skill);
        }else
        {
          ToastUtils.show(this, "未做修改");
        }
      }
      // 图像裁剪返回
      else if (requestCode == 10)
      {
        // Crop result: the path chosen before launch (propic or headpic) now holds the cropped
        // image.
        if (imageUri != null)
        {
          // 照片
          if (!isHeadpic)
          {
            LogUtils.e("picuri", "picuri = " + propic);
            // The step's local image is shown at once and then uploaded as a file by
            // GetSave(propic).
            mList.get(position).setImg(propic);
            mAdapter.RefreshList(mList);
            // 网络请求更新数据
            if (NetWorkUtils.isConnect(mActivity))
            {
              GetSave(propic);
            }else
            {
              setNetwork();
            }
          }else
          {
            LogUtils.e("headpic", "headpic = " + headpic);
            // The cover is only displayed here; it goes to the server later as the file in
            // Release.
            imageLoader.displayImage(
                "file://" + headpic, mIcon, options, listener);
          }
        }else
        {
          // Without a uri the pending path is cleared, so neither the step nor the cover keeps a
          // path to a file that was never written.
          if (!isHeadpic)
          {
            propic = "";
          }else
          {
            headpic = "";
          }
          ToastUtils.show(this, "未做修改");
        }
      }
      // 相册
      else if (requestCode == 2)
      {
        // Album result, handled like the crop result because the picker already cropped into
        // imageUri.
        if (imageUri != null)
        {
          // 照片
          if (!isHeadpic)
          {
            LogUtils.e("propic", "propic = " + propic);
            mList.get(position).setImg(propic);
            mAdapter.RefreshList(mList);
            // 网络请求更新数据
            if (NetWorkUtils.isConnect(mActivity))
            {
              GetSave(propic);
            }else
            {
              setNetwork();
            }
          }else
          {
            LogUtils.e("headpic", "headpic = " + headpic);
            imageLoader.displayImage(
                "file://" + headpic, mIcon, options, listener);
          }
        }else
        {
          if (!isHeadpic)
          {
            propic = "";
          }else
          {
            headpic = "";
          }
          ToastUtils.show(this, "未做修改");
        }
      }
		}
	}
	/**
   * 裁剪图片
   * 
   */
  private void startPhotoZoom(Uri uri, int size)
  {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", size);
    intent.putExtra("outputY", size);
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    startActivityForResult(intent, 10);
  }
	// 图片按钮监听
	@Override public void onClick(View v, int position)
	{
		this.position = position;
		isHeadpic = false;
	    // 获取popupwindow
		getPopupWindow(v);
	}

	/**
	 * Builds a new full-screen popup on each call, with take-photo, album and cancel buttons that
	 * all route to onClick, and shows it anchored at the bottom of the view passed in.
	 */
	private void getPopupWindow(View v)
	{
		View mView = LayoutInflater.from(mActivity).inflate(
				R.layout.select_image_layout, null);
		mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		final LinearLayout layout = (LinearLayout) mView
				.findViewById(R.id.select_image_layout);
		Button photo = (Button) mView.findViewById(R.id.select_image_take_photo);
		Button album = (Button) mView.findViewById(R.id.select_image_photo_album);
		Button cancel = (Button) mView.findViewById(R.id.select_image_cancel);
		photo.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.anim_popupwindow);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchInterceptor(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// On ACTION_UP, a touch above the top of the button panel, on the dimmed area,
				// closes the popup. For example, with the panel top at 1400, a tap at y = 600
				// dismisses and a tap at y = 1500 does not. Returning false lets the buttons still
				// receive their touches.
				final int height = layout.getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						mPopupWindow.dismiss();
					}
				}
				return false;
			}
		});
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 保存步骤数据
	 * 
	 * @param img
	 *            要上传的图片
	 */
	@SuppressWarnings("rawtypes")
	private void GetSave(String img)
	{
	  HttpRequest request;
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("cbk_id", cbkid);
		String pro_id = mList.get(position).getPro_id();
    LogUtils.e("map", "pro_id=" + pro_id);
		if (!TextUtils.isEmpty(pro_id))
		{
		  map.put("pro_id", pro_id);
		}
		String desc = mList.get(position).getTxt();
    LogUtils.e("map", "desc=" + desc);
		if (!desc.equals("添加步骤"))
		{
		  map.put("desc", desc);
		}
    String order = mList.get(position).getSort_order();
		if (!TextUtils.isEmpty(order))
		{
      map.put("order", order);
		}else
		{
		  order = (position + 1) + "";
      map.put("order", order);
		}
    LogUtils.e("map", "order=" + (position + 1) + ",img=" + img);
		
		if (!TextUtils.isEmpty(img))
    {
      request = new Builder(
          mActivity,
          "http://www.recipes.example"
              + "/dwmobile/index.php?m=Cookbook&a=add_pro&session_id="
              + session_id)
          .postValue(map)
          .isShowAnimation(true)
          .fileName(img)
          .listType(new TypeToken<ArrayList<UploadReturnid>>()
          {
          }.getType()).builder();
    }else
    {
      request = new Builder(
          mActivity,
          "http://www.recipes.example"
              + "/dwmobile/index.php?m=Cookbook&a=add_pro&session_id="
              + session_id)
          .postValue(map)
          .isShowAnimation(true)
          .listType(new TypeToken<ArrayList<UploadReturnid>>()
          {
          }.getType()).builder();
    }
    request.addDataListListener(new GetDataListListener()
    {

      @Override
      public void getDataList(ArrayList<Object> objects)
      {
        // Flag 2 stores return_id as the row's pro_id, so later saves of that row include it. The
        // row is chosen by position as it stands when the reply arrives. Flag -1 sends the user to
        // login, and flags 1, -10 and -2 show the server message.
        if (objects != null && objects.size() > 0)
        {
          UploadReturnid entity = (UploadReturnid) objects.get(0);
          int flag = entity.getFlag();
          if (2 == flag)
          {
            mList.get(position).setPro_id(entity.getReturn_id());
            ToastUtils.show(mActivity, entity.getMessage());
          }else if (1 == flag)
          {
            ToastUtils.show(mActivity, entity.getMessage());
          }else if (-1 == flag)
          {
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          }
          else if (-10 == flag)
          {
            ToastUtils.show(mActivity, entity.getMessage());
          }
          else if (-2 == flag)
          {
            ToastUtils.show(mActivity, entity.getMessage() + ",请稍后重试");
          }
        }
      }
    });
  }

	// 步骤描述监听
	@Override public void ontxtClick(int position)
	{
		Intent intent = new Intent(this, RecipeNameEditAcitiviy.class);
		intent.putExtra("title", "步骤");
		intent.putExtra("goods_name", mList.get(position).getTxt());
		this.position = position;
		startActivityForResult(intent, 3);
	}

	/**
	 * Turns the selected index into its text through the same array the spinner was filled from,
	 * storing it in tech, taste, proce or time.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		switch (parent.getId())
		{
			case R.id.upload_spinner:
				tech = mItems[position];
				break;
			case R.id.upload_spinner1:
				taste = mItems1[position];
				break;
			case R.id.upload_spinner2:
				proce = mItems2[position];
				break;
			case R.id.upload_spinner3:
				time = mItems3[position];
				break;
      default:
        break;
		}
	}

	@Override public void onNothingSelected(AdapterView<?> parent)
	{

	}

	/**
	 * Deletes a step on the server by its pro_id. Only on flag 1 is the row removed from the
	 * adapter, at the position captured when the request was made; -1 sends the user to login, and
	 * other flags show the server message.
	 */
	@SuppressWarnings("rawtypes")
	@Override public void onClick(final int position)
	{
		HttpRequest request = new Builder(mActivity,
			"http://www.recipes.example"
					+ "/dwmobile/index.php?m=Cookbook&a=delete_pro&session_id=" + session_id
					+ "&pro_id=" + mList.get(position).getPro_id())
				.isShowAnimation(true)
				.listType(new TypeToken<ArrayList<ReturnInfo>>()
				{
				}.getType()).builder();
		request.addDataListListener(new GetDataListListener()
		{
			@Override
			public void getDataList(ArrayList<Object> objects)
			{
				if (objects != null && objects.size() > 0)
				{
					ReturnInfo entity = (ReturnInfo) objects.get(0);
					final int flag = entity.getFlag();
					if (flag == 1)
					{
					  mAdapter.remove(position);
						ToastUtils.show(mActivity, entity.getMessage());
					} else if (flag == 0)
					{
						ToastUtils.show(mActivity, entity.getMessage());
					} else if (-1 == flag)
          {
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          } else
					{
					  ToastUtils.show(mActivity, entity.getMessage());
					}
				}
			}
		});
	}
	@Override
	protected void onResume()
	{
	  // Returning from the editor or picker delivers onActivityResult before onResume, so saves
	  // started there use the session id from the previous resume, and the steps are then reloaded
	  // from the server here.
	  session_id = app.SessionId;
	  initData();
		super.onResume();
	}
	
  /**
   * The launching intent must carry cbk_id, title and a serializable RecipeListEntity under
   * "draft". The order matters: initTop needs title, initView creates the views and spinner arrays
   * before the draft values are written into them, and out_file_path is set only after those
   * steps.
   */
  @Override protected void onCreated(Bundle savedInstanceState)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_upload);
    mActivity = this;
    db = new DBHelper(mActivity);
    mResources = mActivity.getResources();
    mList = new ArrayList<DragSortEntity>();
    Intent intent = getIntent();
    Bundle buddle = intent.getExtras();
    cbkid = buddle.getString("cbk_id");
    title = buddle.getString("title");
    initTop();
    initView();
    recipe = (RecipeListEntity) buddle.getSerializable("draft");
    headpic = recipe.getCbk_img();
    imageLoader.displayImage("file://" + headpic, mIcon, options, listener);
    
    name = recipe.getCbk_name();
    mTitle.setText(name);

    desc = recipe.getCbk_desc();
    mIntroduction.setText(desc);
    
    raw_mate = recipe.getRaw_material();
    mIngredient.setText(raw_mate);
    
    alg_mate = recipe.getAlg_material();
    mAccessories.setText(alg_mate);
    
    flavouring = recipe.getFlavouring();
    mSeasoning.setText(flavouring);

    skill = recipe.getSkill();
    mSkills.setText(skill);
    
    tech = recipe.getCbk_tech();
    proce = recipe.getCbk_procedure();
    taste = recipe.getCbk_taste();
    time = recipe.getCbk_time();

    // Each loop selects the entry whose text equals the stored value; when nothing matches, the
    // spinner keeps its default selection.
    for (int i = 0; i < mItems.length; i++)
    {
      if (TextUtils.equals(tech, mItems[i]))
      {
        spinner.setSelection(i);
      }
    }
    for (int i = 0; i < mItems1.length; i++)
    {
      if (TextUtils.equals(taste, mItems1[i]))
      {
        spinner1.setSelection(i);
      }
    }
    for (int i = 0; i < mItems2.length; i++)
    {
      if (TextUtils.equals(proce, mItems2[i]))
      {
        spinner2.setSelection(i);
      }
    }
    for (int i = 0; i < mItems3.length; i++)
    {
      if (TextUtils.equals(time, mItems3[i]))
      {
        spinner3.setSelection(i);
      }
    }
    
    // MyControl both draws the floating row and receives the list's touches, which together drive
    // drag reordering.
    mControl = new MyControl(mListView);
    mListView.setFloatViewManager(mControl);
    mListView.setOnTouchListener(mControl);
    // 照片保存目录
    out_file_path = Environment.getExternalStorageDirectory() + "/eat/pictures/";
    if (android.os.Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED))
    {
      File dir = new File(out_file_path);
      if (!dir.exists())
      {
        dir.mkdirs();
      }
    }
    // Full display width and a third of its height are the album crop output, e.g. a 1080 × 1920
    // display gives 1080 × 640; the camera path uses the fixed 450 × 450 instead.
    width = getWindowManager().getDefaultDisplay().getWidth();
    int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    height = screenHeight / 3;
    LogUtils.e("picWH", "width=" + width + ",height=" + height);
    // The back key goes through app.finishLastActivity, the same as the top-bar back button.
    mBackListener = new KeyBackListener()
    {
      @Override
      public void onBack()
      {
        app.finishLastActivity();
      }
    };
  }
	
}
