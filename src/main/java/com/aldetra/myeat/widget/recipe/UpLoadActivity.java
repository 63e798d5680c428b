/*
 * Lets a user compose a recipe upload from a cover image, title and text fields, four spinners and
 * a drag-sortable list of steps, with footer buttons to add or reorder steps, save a draft,
 * release or delete. Each text field is edited in a separate edit screen started for result, and
 * onActivityResult copies the returned value into both a String field and its TextView, routed by
 * request code. Each step edit or step picture is sent to the server at once through GetSave,
 * while Release posts the remaining recipe fields with the cover picture; every request carries
 * the session_id refreshed in onResume. Picture picking spreads state across calls: isHeadpic and
 * position are set before the chooser opens, the chooser fixes the file path and imageUri, and the
 * crop result reads them back. Drafts are written to the local "draft" table keyed by cbk_id.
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
import android.provider.Settings;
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
import com.aldetra.lib.net.HttpRequest.GetDataListListener;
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
import com.aldetra.myeat.widget.record.DraftRecordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the header, step list and footer in one DragSortListView, and serves as click listener for
 * every view it wires, as callback for the step adapter and as listener for all four spinners.
 */
@SuppressLint("ClickableViewAccessibility")
public class UpLoadActivity extends BaseActivity implements OnClickListener,
    AddpicListener, OnItemSelectedListener {
  private Activity mActivity;
  private ImageView mIcon;
  private TextView mTitle;
  private LinearLayout mBtnTiele;
  private LinearLayout mBtnIntroduction;
  private TextView mIntroduction;
  private TextView mBtnAdd;
  private TextView mBtnAdjust;
  private LinearLayout mBtnSkills;
  private TextView mSkills;
  private DragSortListView mListView;
  private PopupWindow mPopupWindow;
  private LinearLayout mBtnIngredient;
  private TextView mIngredient;
  private LinearLayout mBtnAccessories;
  private TextView mAccessories;
  private LinearLayout mBtnSeasoning;
  private TextView mSeasoning;
  private Resources mResources;
  private TextView mBtnDraft;
  private TextView mBtnRelease;
  private TextView mBtnDelete;
  /**
   * Drag controller handed to the list both as float-view manager and as touch listener.
   */
  private MyControl mControl;
  /**
   * Step rows backing mAdapter; a row's index is also its order sent to the server as position +
   * 1. It starts with one placeholder row.
   */
  private List<DragSortEntity> mList;
  private DragSortEntity dragentity;
  /**
   * Value handed to the adapter on the next adjust click; true means that click turns adjusting
   * on, and it flips after every click.
   */
  private boolean isAdjust = true;
  private MyAdapter mAdapter;
  /**
   * Index of the step last tapped for a picture or text edit; results for request codes 2, 3 and
   * 10, and GetSave, all act on this index, so it must be set before those screens start.
   */
  private int position;
  /**
   * Recipe fields posted by Release; each is updated by an edit-screen result or a spinner
   * selection, and the draft button re-reads the text ones from their TextViews.
   */
  private String name = "";
  private String desc = "";
  private String tech = "";
  private String proce = "";
  private String taste = "";
  private String skill = "";
  private String raw_mate = "";
  private String alg_mate = "";
  private String flavouring = "";
  private String time = "";
  /**
   * Recipe id from the launching intent; keys draft rows and is sent with every step save and with
   * release.
   */
  private String cbkid;
  private DBHelper db;
  private RecipeListEntity recipe;
  private Spinner spinner;
  private Spinner spinner1;
  private Spinner spinner2;
  private Spinner spinner3;
  private String[] mItems;
  private String[] mItems1;
  private String[] mItems2;
  private String[] mItems3;
  /**
   * Local path picked for the current step picture; set when camera or album is chosen and cleared
   * when a crop returns without imageUri.
   */
  private String propic;
  /**
   * Local path of the cover picture; attached as the upload file in Release and stored in drafts,
   * empty while no cover is chosen.
   */
  private String headpic = "";
  /**
   * True when the picture flow began from the cover icon, false when it began from a step; decides
   * which path field gets the new file and where the result is shown.
   */
  private boolean isHeadpic = false;
  /**
   * File URI given to the camera and the cropper as their output target.
   */
  private Uri imageUri;
  /**
   * Album crop output size, screen width by one third of screen height, set in onCreated.
   */
  private int width;
  private int height;
  /**
   * Directory prefix, ending in a slash, for new picture files.
   */
  private String out_file_path;
  /**
   * Session key appended to every request URL.
   */
  private String session_id;

  /**
   * Header and footer are attached here, before onCreated sets the adapter, since a ListView on
   * older platforms rejects headers added after setAdapter.
   */
  private void initView() {
    mListView = (DragSortListView) findViewById(R.id.upload_list);
    addHeaderView();
    addFooterView();
  }

  /**
   * Inflates the header and wires its views; each spinner gets an adapter over its own string
   * array, and the array is kept in a field so onItemSelected can map a position back to its text.
   */
  private void addHeaderView() {
    View header = LayoutInflater.from(mActivity).inflate(R.layout.upload_header, null);
    mIcon = (ImageView) header.findViewById(R.id.upload_icon);
    mTitle = (TextView) header.findViewById(R.id.upload_title);
    mBtnTiele = (LinearLayout) header.findViewById(R.id.upload_btn_title);
    mBtnIntroduction = (LinearLayout) header.findViewById(R.id.upload_btn_introduction);
    mIntroduction = (TextView) header.findViewById(R.id.upload_introduction);
    mBtnIngredient = (LinearLayout) header.findViewById(R.id.upload_btn_ingredient);
    mIngredient = (TextView) header.findViewById(R.id.upload_ingredient);
    mBtnAccessories = (LinearLayout) header.findViewById(R.id.upload_btn_accessories);
    mAccessories = (TextView) header.findViewById(R.id.upload_accessories);
    mBtnSeasoning = (LinearLayout) header.findViewById(R.id.upload_btn_seasoning);
    mSeasoning = (TextView) header.findViewById(R.id.upload_seasoning);
    spinner = (Spinner) header.findViewById(R.id.upload_spinner);
    spinner1 = (Spinner) header.findViewById(R.id.upload_spinner1);
    spinner2 = (Spinner) header.findViewById(R.id.upload_spinner2);
    spinner3 = (Spinner) header.findViewById(R.id.upload_spinner3);
    mItems = getResources().getStringArray(R.array.spinnertech);
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.contentTextView, mItems);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(this);
    mItems1 = getResources().getStringArray(R.array.spinnertaste);
    ArrayAdapter<String> adapter1 =
        new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.contentTextView, mItems1);
    spinner1.setAdapter(adapter1);
    spinner1.setOnItemSelectedListener(this);
    mItems2 = getResources().getStringArray(R.array.spinnerstep);
    ArrayAdapter<String> adapter2 =
        new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.contentTextView, mItems2);
    spinner2.setAdapter(adapter2);
    spinner2.setOnItemSelectedListener(this);
    mItems3 = getResources().getStringArray(R.array.spinnertime);
    ArrayAdapter<String> adapter3 =
        new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.contentTextView, mItems3);
    spinner3.setAdapter(adapter3);
    spinner3.setOnItemSelectedListener(this);
    mListView.addHeaderView(header);
    mBtnTiele.setOnClickListener(this);
    mIcon.setOnClickListener(this);
    mBtnIntroduction.setOnClickListener(this);
    mBtnIngredient.setOnClickListener(this);
    mBtnAccessories.setOnClickListener(this);
    mBtnSeasoning.setOnClickListener(this);
  }

  /**
   * Inflates the footer and routes its six buttons to onClick.
   */
  private void addFooterView() {
    View footer = LayoutInflater.from(mActivity).inflate(R.layout.upload_footer, null);
    mBtnAdd = (TextView) footer.findViewById(R.id.upload_btn_add_step);
    mBtnAdjust = (TextView) footer.findViewById(R.id.upload_btn_adjust_step);
    mBtnSkills = (LinearLayout) footer.findViewById(R.id.upload_btn_cooking_skills);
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

  /**
   * Sets up the top bar; its left image reports clicks to onClick, which handles them under
   * top_bar_left.
   */
  private void initTop() {
    View mView = findViewById(R.id.upload_top);
    TopManager manager = new TopManager(mView);
    manager.setTitle(R.string.upload_recipe);
    manager.setLeftImageVisibility(View.VISIBLE);
    manager.setLeftImageOnClick(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {



      // 顶部返回
      case R.id.top_bar_left:
        app.finishLastActivity();
        break;

      // 弹出拍照界面的方法
      case R.id.select_image_take_photo:
        // The chooser is closed first; a millisecond timestamp then gives a fresh name per shot,
        // e.g. out_file_path + "<millis>.jpg". The path goes to headpic for the cover or propic
        // for a step, so the crop result knows where the picture was written.
        mPopupWindow.dismiss();
        File file;
        if (!isHeadpic) {
          propic = out_file_path + System.currentTimeMillis() + ".jpg";
          file = new File(propic);
        } else {
          headpic = out_file_path + System.currentTimeMillis() + ".jpg";
          file = new File(headpic);
        }
        imageUri = Uri.fromFile(file);
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request 4 only starts a crop; the final picture arrives under request 10 from
        // startPhotoZoom.
        startActivityForResult(intent1, 4);// 拍照取值
        break;

      // 弹出相册界面的方法
      case R.id.select_image_photo_album:
        mPopupWindow.dismiss();
        File file1;
        if (!isHeadpic) {
          propic = out_file_path + System.currentTimeMillis() + ".jpg";
          file1 = new File(propic);
        } else {
          headpic = out_file_path + System.currentTimeMillis() + ".jpg";
          file1 = new File(headpic);
        }
        imageUri = Uri.fromFile(file1);
        // Asks the picker to crop straight into imageUri rather than return a bitmap, so the
        // request 2 result reads the path already stored in propic or headpic.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 2); // 选图并裁剪，结果在onActivityResult中处理
        break;

      // 取消弹出界面
      case R.id.select_image_cancel:
        mPopupWindow.dismiss();
        break;

      // 添加步骤
      case R.id.upload_btn_add_step:
        mAdapter.addStep();
        break;

      // 调整步骤
      case R.id.upload_btn_adjust_step:
        // The adapter receives the value before it flips: the first click passes true and shows
        // the complete label, the next passes false, restores the adjust label and returns early.
        mAdapter.isAdjust(isAdjust);
        if (!isAdjust) {
          mBtnAdjust.setText(R.string.adjust_step);
          isAdjust = true;
          return;
        }
        isAdjust = true;
        mBtnAdjust.setText(R.string.complete);
        isAdjust = false;
        break;

      // 技巧
      case R.id.upload_btn_cooking_skills:
        Intent intent2 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent2.putExtra("title", "技巧");
        intent2.putExtra("goods_name", skill);
        startActivityForResult(intent2, 9);
        break;

      // 保存草稿
      case R.id.upload_btn_draft:
        // Builds a draft from header and footer fields; text fields are re-read from their
        // TextViews, while tech, taste, procedure and time come from the last spinner selections.
        // Step rows are not put in the draft; each was already sent by GetSave.
        recipe = new RecipeListEntity();
        String username = PreferencesUtils.getString(mActivity, "username");
        String userid = PreferencesUtils.getString(mActivity, "user_id");
        recipe.setCbk_img(headpic);
        recipe.setUser_name(username);
        recipe.setUser_id(userid);
        recipe.setCbk_id(cbkid);
        name = mTitle.getText().toString();
        if (TextUtils.isEmpty(name)) {
          name = "";
        }
        recipe.setCbk_name(name);
        desc = mIntroduction.getText().toString();
        if (TextUtils.isEmpty(desc)) {
          desc = "";
        }
        recipe.setCbk_desc(desc);
        recipe.setCbk_tech(tech);
        recipe.setCbk_taste(taste);
        recipe.setCbk_procedure(proce);
        recipe.setCbk_time(time);
        recipe.setIs_expert("0");
        skill = mSkills.getText().toString();
        if (TextUtils.isEmpty(skill)) {
          skill = "";
        }
        recipe.setSkill(skill);
        raw_mate = mIngredient.getText().toString();
        if (TextUtils.isEmpty(raw_mate)) {
          raw_mate = "";
        }
        recipe.setRaw_material(raw_mate);
        alg_mate = mAccessories.getText().toString();
        if (TextUtils.isEmpty(alg_mate)) {
          alg_mate = "";
        }
        recipe.setAlg_material(alg_mate);
        flavouring = mSeasoning.getText().toString();
        if (TextUtils.isEmpty(flavouring)) {
          flavouring = "";
        }
        recipe.setFlavouring(flavouring);
        // Deletes by cbk_id before inserting, the same key deleteDraft removes by.
        db.delete("draft", "cbk_id", cbkid);
        db.insert("draft", recipe);
        ToastUtils.show(mActivity, "保存草稿成功");
        Intent intent3 = new Intent(this, DraftRecordActivity.class);
        startActivity(intent3);
        break;

      // 发布菜谱
      case R.id.upload_btn_release:
        // Release runs only when connected; otherwise the prompt offers network settings or
        // leaving the screen.
        if (NetWorkUtils.isConnect(mActivity)) {
          Release();
        } else {
          setNetwork();
        }
        break;

      // 删除草稿
      case R.id.upload_btn_delete:
        deleteDraft();
        break;



      // Marks the cover as the target before the chooser opens; a step picture tap clears this
      // flag in onClick(View, int).
      case R.id.upload_icon:
        isHeadpic = true;
        getPopupWindow(v);
        break;

      // Each field button opens the same edit screen with a title and the current value, and its
      // request code (1 title, 5 introduction, 6 ingredient, 7 accessories, 8 seasoning, 9 skills)
      // routes the answer in onActivityResult.
      case R.id.upload_btn_title:
        Intent intent4 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent4.putExtra("title", "菜谱名称");
        intent4.putExtra("goods_name", name);
        startActivityForResult(intent4, 1);
        break;

      case R.id.upload_btn_introduction:
        Intent intent5 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent5.putExtra("title", "菜谱简介");
        intent5.putExtra("goods_name", desc);
        startActivityForResult(intent5, 5);
        break;

      case R.id.upload_btn_ingredient:
        Intent intent6 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent6.putExtra("goods_name", raw_mate);
        intent6.putExtra("title", "原料");
        startActivityForResult(intent6, 6);
        break;
      case R.id.upload_btn_accessories:
        Intent intent7 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent7.putExtra("title", "辅料");
        intent7.putExtra("goods_name", alg_mate);
        startActivityForResult(intent7, 7);
        break;
      case R.id.upload_btn_seasoning:
        Intent intent8 = new Intent(this, RecipeNameEditAcitiviy.class);
        intent8.putExtra("title", "调料");
        intent8.putExtra("goods_name", flavouring);
        startActivityForResult(intent8, 8);
        break;

      default:
        break;
    }
  }



  /**
   * Shows a prompt set as not cancelable, also not by outside touches; the left button opens
   * wireless settings and keeps this screen, the right one closes the prompt and finishes the
   * activity.
   */
  private void setNetwork() {
    final NiftyDialogBuilder builder = NiftyDialogBuilder.getInstance(mActivity);
    builder.withTitle(mResources.getString(R.string.prompt));
    builder.withMessage(R.string.setting_network);
    builder.withButtonLeftText(mResources.getString(R.string.sure));
    builder.withButtonRightText(mResources.getString(R.string.cancel));
    builder.withEffect(Effectstype.RotateBottom);
    builder.withDuration(300);
    builder.isCancelable(false);
    builder.isCancelableOnTouchOutside(false);
    builder.setButtonLeftClick(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
        builder.dismiss();
      }
    });
    builder.setButtonRightClick(new OnClickListener() {

      @Override
      public void onClick(View v) {
        builder.dismiss();
        mActivity.finish();
      }
    });
    builder.show();
  }

  /**
   * Removes the local draft row for cbkid and closes this screen through the app's activity stack;
   * nothing is sent to the server.
   */
  private void deleteDraft() {
    db.delete("draft", "cbk_id", cbkid);
    ToastUtils.show(mActivity, "删除草稿成功");
    app.finishLastActivity();

  }

  /**
   * Posts the text fields from their String fields, not from the TextViews, so each holds the last
   * value returned by the edit screen or spinner; headpic is the attached file.
   */
  private void Release() {
    HashMap<String, String> map = new HashMap<String, String>();
    LogUtils.e("map", "id=" + cbkid + ",name=" + name + ",desc=" + desc + ",tech=" + tech + ",taste="
        + taste + ",proce=" + proce + ",time=" + time + ",skill=" + skill);
    LogUtils.e("map", "raw_mate=" + raw_mate + ",alg_mate=" + alg_mate + ",flavouring="
        + flavouring + ",headpic=" + headpic);
    map.put("id", cbkid);// 食谱ID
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
    // The response is parsed as a list of UploadCbkid and only its first element is read.
    HttpRequest request =
        new HttpRequest.Builder(
            mActivity,
            "http://www.recipe-share.example/dwmobile/index.php?m=Cookbook&a=cbk_upload&session_id="
                + session_id).postValue(map)// 菜谱访问地址+密钥
            .isShowAnimation(true).fileName(headpic)// 附带封面图片
            .listType(new TypeToken<ArrayList<UploadCbkid>>() {}.getType()).builder();
    request.addDataListListener(new GetDataListListener() {

      @Override
      public void getDataList(ArrayList<Object> list) {
        // A null or empty list does nothing. Flag 1 shows the message with a pending-review note
        // and closes the screen; -1 opens login while this screen stays; any other flag just shows
        // the server message.
        if (list != null && list.size() > 0) {
          UploadCbkid entity = (UploadCbkid) list.get(0);
          int flag = entity.getFlag();
          if (1 == flag) {
            ToastUtils.show(UpLoadActivity.this, entity.getMessage() + ",正在审核中,请耐心等待!");
            mActivity.finish();
          } else if (-1 == flag) {
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          } else {
            ToastUtils.show(UpLoadActivity.this, entity.getMessage());
          }
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        if (data != null) {
          name = data.getData().toString();
          mTitle.setText(name);
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 3) {
        // Step text: written into the row at position, redrawn, and that step is saved at once
        // with an empty img, so no file is uploaded.
        if (data != null) {
          mList.get(position).setTxt(data.getData().toString());
          mAdapter.RefreshList(mList);
          if (NetWorkUtils.isConnect(mActivity)) {
            GetSave("");
          } else {
            setNetwork();
          }
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 4) {
        // The camera shot is on disk at imageUri; it is cropped square to 450 pixels into the same
        // file, answered under request 10.
        if (imageUri != null) {
          // 拍照后裁剪为450*450
          startPhotoZoom(imageUri, 450);
        }
      } else if (requestCode == 5) {
        if (data != null) {
          desc = data.getData().toString();
          mIntroduction.setText(desc);
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 6) {
        if (data != null) {
          raw_mate = data.getData().toString();
          mIngredient.setText(raw_mate);
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 7) {
        if (data != null) {
          alg_mate = data.getData().toString();
          mAccessories.setText(alg_mate);
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 8) {
        if (data != null) {
          flavouring = data.getData().toString();
          mSeasoning.setText(flavouring);
        } else {
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 9) {
        if (data != null) {
          skill = data.getData().toString();
          mSkills.setText(skill);
        } else {
          ToastUtils.show(this, "未做修改");
        }

      } else if (requestCode == 10) {
        // Crop result: for a step, propic is attached to the row at position and uploaded; for the
        // cover it is only shown, since Release sends the file later.
        if (imageUri != null) {
          if (!isHeadpic) {
            LogUtils.e("picuri", "picuri = " + propic);
            mList.get(position).setImg(propic);
            mAdapter.RefreshList(mList);
            if (NetWorkUtils.isConnect(mActivity)) {
              GetSave(propic);
            } else {
              setNetwork();
            }
          } else {
            LogUtils.e("picuri", "picuri = " + headpic);
            imageLoader.displayImage("file://" + headpic, mIcon, options, listener);
          }
        } else {
          // Without imageUri the path chosen for this attempt is cleared so it is not used later.
          if (!isHeadpic) {
            propic = "";
          } else {
            headpic = "";
          }
          ToastUtils.show(this, "未做修改");
        }
      } else if (requestCode == 2) {// 相册选图裁剪后的结果
        if (imageUri != null) {
          LogUtils.e("picuri", "picuri = " + propic);
          if (!isHeadpic) {
            mList.get(position).setImg(propic);
            mAdapter.RefreshList(mList);
            if (NetWorkUtils.isConnect(mActivity)) {
              GetSave(propic);
            } else {
              setNetwork();
            }
          } else {
            LogUtils.e("picuri", "picuri = " + headpic);
            imageLoader.displayImage("file://" + headpic, mIcon, options, listener);
          }
        } else {
          if (!isHeadpic) {
            propic = "";
          } else {
            headpic = "";
          }
          ToastUtils.show(this, "未做修改");
        }
      }
    }
  }

  /**
   * Starts the system crop action on uri, asking for a square showsize by showsize JPEG written
   * back to the same uri instead of returned data, answered under request 10; e.g. showsize 450
   * yields 450x450.
   */
  private void startPhotoZoom(Uri uri, int showsize) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    // 设置裁剪
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // outputX outputY 是裁剪图片宽高
    intent.putExtra("outputX", showsize);
    intent.putExtra("outputY", showsize);
    intent.putExtra("scale", true);
    intent.putExtra("output", uri);
    intent.putExtra("return-data", false);// 有返回值就设为true 即返回数据
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    startActivityForResult(intent, 10);
  }

  // 点击步骤图片，弹出选择图片窗口
  @Override
  public void onClick(View v, int position) {
    this.position = position;
    isHeadpic = false;
    getPopupWindow(v);

  }

  /**
   * Builds a new full-screen picture chooser on each call and keeps it in mPopupWindow so onClick
   * can dismiss it; it is shown at bottom center over v.
   */
  private void getPopupWindow(View v) {
    View mView = LayoutInflater.from(mActivity).inflate(R.layout.select_image_layout, null);
    mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    final LinearLayout layout = (LinearLayout) mView.findViewById(R.id.select_image_layout);
    Button photo = (Button) mView.findViewById(R.id.select_image_take_photo);
    Button album = (Button) mView.findViewById(R.id.select_image_photo_album);
    Button cancel = (Button) mView.findViewById(R.id.select_image_cancel);
    photo.setOnClickListener(this);
    album.setOnClickListener(this);
    cancel.setOnClickListener(this);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setAnimationStyle(R.style.anim_popupwindow);
    // Translucent black background fills the area above the button panel.
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    mPopupWindow.setBackgroundDrawable(dw);
    mPopupWindow.setOutsideTouchable(true);
    // Closes the chooser when a finger lifts above the top of the button panel; returning false
    // lets every touch go on to the buttons.
    mPopupWindow.setTouchInterceptor(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // layout.getTop() is the panel's top inside the full-screen window, so a smaller y lies in
        // the dimmed area.
        final int height = layout.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
          mPopupWindow.dismiss();
        }
        return false;
      }
    });
    mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  /**
   * Saves the step at position: cbk_id, pro_id when the row already has one, its text and its
   * 1-based order; e.g. position 2 sends order "3". A non-empty img makes the request upload that
   * file too.
   */
  private void GetSave(String img) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("cbk_id", cbkid);
    String pro_id = mList.get(position).getPro_id();
    LogUtils.e("map", "pro_id=" + pro_id);
    if (!TextUtils.isEmpty(pro_id)) {
      map.put("pro_id", pro_id);
    }
    // This desc is the step text and shadows the recipe introduction field.
    String desc = mList.get(position).getTxt();
    LogUtils.e("map", "desc=" + desc);
    // The placeholder text set in onCreated counts as no description and is sent empty.
    if (!desc.equals("添加步骤")) {
      map.put("desc", desc);
    } else {
      map.put("desc", "");
    }
    map.put("order", (position + 1) + "");
    LogUtils.e("map", "order=" + (position + 1) + ",img=" + img);
    HttpRequest request;
    if (!TextUtils.isEmpty(img)) {
      request =
          new HttpRequest.Builder(
              mActivity,
              "http://www.recipe-share.example/dwmobile/index.php?m=Cookbook&a=add_pro&session_id="
                  + session_id).postValue(map)
              .isShowAnimation(true).fileName(img)
              .listType(new TypeToken<ArrayList<UploadReturnid>>() {}.getType()).builder();
    } else {
      request =
          new HttpRequest.Builder(
              mActivity,
              "http://www.recipe-share.example/dwmobile/index.php?m=Cookbook&a=add_pro&session_id="
                  + session_id).postValue(map)
              .isShowAnimation(true)
              .listType(new TypeToken<ArrayList<UploadReturnid>>() {}.getType()).builder();
    }
    request.addDataListListener(new GetDataListListener() {

      @Override
      public void getDataList(ArrayList<Object> list) {
        // Flag 2 returns an id, stored as the row's pro_id so later saves of this step send it; 1
        // shows success; -1 opens login; -10 and -2 show the message, -2 with a retry note. Other
        // flags and empty lists are ignored.
        if (list != null && list.size() > 0) {
          UploadReturnid entity = (UploadReturnid) list.get(0);
          int flag = entity.getFlag();
          if (2 == flag) {// 修改或保存成功
            mList.get(position).setPro_id(entity.getReturn_id());
            ToastUtils.show(mActivity, entity.getMessage());
          } else if (1 == flag) {// 成功
            ToastUtils.show(mActivity, entity.getMessage());
          } else if (-1 == flag) { // 密钥过期
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          } else if (-10 == flag) {
            ToastUtils.show(mActivity, entity.getMessage());
          } else if (-2 == flag) {
            ToastUtils.show(mActivity, entity.getMessage() + ",请稍后重试");
          }
        }
      }
    });
  }

  @Override
  public void ontxtClick(int position) {
    Intent intent = new Intent(this, RecipeNameEditAcitiviy.class);
    intent.putExtra("title", "步骤");
    intent.putExtra("goods_name", mList.get(position).getTxt());
    this.position = position;
    startActivityForResult(intent, 3);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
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
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}

  @Override
  public void onClick(final int position) {
    HttpRequest request =
        new HttpRequest.Builder(mActivity,
            "http://www.recipe-share.example/dwmobile/index.php?m=Cookbook&a=delete_pro&session_id="
                + session_id + "&pro_id="
                + mList.get(position).getPro_id()).isShowAnimation(true)
            .listType(new TypeToken<ArrayList<ReturnInfo>>() {}.getType()).builder();
    request.addDataListListener(new GetDataListListener() {

      @Override
      public void getDataList(ArrayList<Object> list) {
        if (list != null && list.size() > 0) {
          ReturnInfo entity = (ReturnInfo) list.get(0);
          int flag = entity.getFlag();
          if (flag == 1) {// 删除成功
            mAdapter.remove(position);
            ToastUtils.show(mActivity, entity.getMessage());
          } else if (flag == 0) {// 删除失败
            ToastUtils.show(mActivity, entity.getMessage());
          } else if (-1 == flag) {// 登录密钥失效
            ToastUtils.show(mActivity, "长时间未在线,请重新登录");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
          } else {
            ToastUtils.show(mActivity, entity.getMessage());
          }
        }
      }
    });
  }

  
  @Override
  protected void onResume() {
    // Read on every resume, so requests made after a re-login use the new value.
    session_id = app.SessionId;
    super.onResume();
  }

  @Override
  protected void onCreated(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_upload);
    mActivity = this;
    db = new DBHelper(mActivity);
    mResources = getResources();
    mList = new ArrayList<DragSortEntity>();
    initTop();
    initView();
    Intent intent = getIntent();
    cbkid = intent.getExtras().getString("cbk_id");
    // The list starts with one placeholder step showing the camera icon and the text GetSave
    // treats as empty.
    dragentity = new DragSortEntity();
    dragentity.setTxt("添加步骤");
    dragentity.setIcon(R.drawable.recipe_camera);
    mList.add(dragentity);
    // The adapter is given mList and is handed it again through RefreshList after each change made
    // here.
    mAdapter = new MyAdapter(mActivity, imageLoader, options, listener, mList);
    // Routes step picture taps, step text taps and step deletes back to this activity.
    mAdapter.setListener(this);
    mListView.setDragSortListener(mAdapter);
    mControl = new MyControl(mListView);
    mListView.setFloatViewManager(mControl);
    mListView.setOnTouchListener(mControl);
    mListView.setAdapter(mAdapter);
    // 用于存储照相的照片文件
    out_file_path = Environment.getExternalStorageDirectory() + "/eat/pictures/";
    // 如果文件没有的话 就创建一个文件夹
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File dir = new File(out_file_path);
      if (!dir.exists()) {
        dir.mkdirs();
      }
    }
    // 图片宽高
    int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽
    int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕的高
    width = screenWidth;
    height = screenHeight / 3;
    LogUtils.e("picWH", "width=" + width + ",height=" + height);
    // The back key closes the screen the same way as the top bar's back image.
    mBackListener = new KeyBackListener() {

      @Override
      public void onBack() {
        app.finishLastActivity();
      }
    };
  }

}
