/*
 * Shows a user's profile page: name, avatar and counts of fans, followed users, recipes and
 * collections. The signed-in user's own page also gets a draft row, and other users' pages get a
 * follow control. onCreated reads the target user id and an optional title, opens the local
 * DBHelper and binds the views. onResume then reads the signed-in id, picks the profile endpoint
 * and reloads, so the counts refresh each time the screen comes back. Taps on the count rows open
 * list screens for this user, and the follow control sends a follow request that needs a session
 * id.
 */
package com.aldetra.myeat.widget.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.HttpRequest;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.lib.view.CircleImageView;
import com.aldetra.myeat.BaseActivity;
import com.aldetra.myeat.R;
import com.aldetra.myeat.frame.db.DBHelper;
import com.aldetra.myeat.frame.entity.MasterEntity;
import com.aldetra.myeat.frame.entity.ReturnInfo;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.recipe.MyRecipeListActivity;
import com.aldetra.myeat.widget.recipe.RecipeCollectListActivity;
import com.aldetra.myeat.widget.recipe.RecipeListActivity;
import com.aldetra.myeat.widget.record.DraftRecordActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MasterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Copied from app.SessionId in onCreated and again in each onResume; getAddAttention treats an
     * empty value as not signed in.
     */
    private String session_id;
    private String user_id;
    private Activity mActivity;
    private TextView mTitle;
    private TextView fans, focus, collection, recipe, draft, attention,attentionbg;
    private LinearLayout collectionlLayout, recipeLayout,
            draftLayout, fansLayout, attentionLayout;
    private ImageView mBtnBack;
    private CircleImageView mIcon;
    private TextView mName;
    /**
     * title is the optional title from the intent; url is rebuilt in every onResume and read by
     * initData.
     */
    private String title, url;
    private DBHelper db;
    /**
     * Set from each profile reply and passed to FansListActivity, which uses it in its title.
     */
    private String username;
    /**
     * Signed-in user's id from preferences; it is assigned only in onResume.
     */
    private String myid;

    @Override
    protected void onResume() {
        super.onResume();
        session_id = app.SessionId;
        myid = PreferencesUtils.getString(mActivity, "user_id");
        // On the user's own page, the draft count comes from the local draft table, the follow
        // label and its button are hidden, and the profile is loaded through the session id. On
        // another user's page, the profile is loaded by the viewed user id together with the
        // signed-in id.
        if (TextUtils.equals(user_id, myid)) {
            int count = db.getCount("draft");
            draftLayout.setVisibility(View.VISIBLE);
            draft.setText("(" + count + ")");
            attention.setVisibility(View.GONE);
            attentionbg.setVisibility(View.GONE);
            url = "http://www.cookapp.example/dwmobile/index.php?m=Cookbook&a=expert&session_id=" + session_id;
        } else {
            url = "http://www.cookapp.example/dwmobile/index.php?m=Cookbook&a=darenexpert&userid=" + user_id + "&id=" + myid;
        }
        // Runs on every resume, so values changed on child screens, such as the draft count or the
        // follow state, are read again.
        initData();
    }

    private void initData() {
        HttpRequest request = new HttpRequest.Builder(mActivity, url)
                .isShowAnimation(true)
                .listType(new TypeToken<ArrayList<MasterEntity>>() {
                }.getType()).builder();
        request.addDataListListener(new HttpRequest.GetDataListListener() {
            @Override
            public void getDataList(ArrayList<Object> objects) {
                // Each entity writes the same header views, so when the reply has several entities
                // the last one wins.
                if (objects != null && objects.size() > 0) {
                    for (int i = 0; i < objects.size(); i++) {
                        MasterEntity entity = (MasterEntity) objects.get(i);
                        username = entity.getUser_name();
                        mName.setText(username);
                        String avatar = entity.getAvatar();
                        if (StringUtils.isNotEmpty(avatar)) {
                            // An avatar starting with http is used as it is; any other value is
                            // treated as a path on the site and the site's base address is put in
                            // front of it.
                            if (avatar.startsWith("http")) {
                                imageLoader.displayImage(avatar, mIcon, options, listener);
                                LogUtils.e("avatar=", avatar);
                            } else {
                                imageLoader.displayImage("http://www.cookapp.example/" + avatar, mIcon, options, listener);
                                LogUtils.e("avatar=", "http://www.cookapp.example/" + avatar);
                            }
                        } else {
                            // A null or empty avatar shows the default drawable, since
                            // StringUtils.isNotEmpty is false for both.
                            mIcon.setImageResource(R.drawable.img_default);
                        }
                        fans.setText("(" + entity.getFans() + ")");
                        focus.setText("(" + entity.getAtt() + ")");
                        recipe.setText("(" + entity.getCbk_num() + ")");
                        collection.setText("(" + entity.getCollects() + ")");
                        // A non-zero getTishi is shown as already followed, and zero as not
                        // followed.
                        if (entity.getTishi() != 0) {
                            attention.setText("已关注");
                        } else {
                            attention.setText("未关注");
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        mBtnBack = (ImageView) findViewById(R.id.master_top_back);
        mTitle = (TextView) findViewById(R.id.master_top_title);
        fans = (TextView) findViewById(R.id.master_fans);
        focus = (TextView) findViewById(R.id.master_focus);
        collection = (TextView) findViewById(R.id.master_collection);
        recipe = (TextView) findViewById(R.id.master_recipe);
        draftLayout = (LinearLayout) findViewById(R.id.master_draft_layout);
        collectionlLayout = (LinearLayout) findViewById(R.id.layout_collection);
        recipeLayout = (LinearLayout) findViewById(R.id.layout_recipe);
        fansLayout = (LinearLayout) findViewById(R.id.master_fans_btn);
        attentionLayout = (LinearLayout) findViewById(R.id.master_focus_btn);
        draft = (TextView) findViewById(R.id.master_draft);
        attention = (TextView) findViewById(R.id.attention);
        attentionbg= (TextView) findViewById(R.id.attentionbg);
        mIcon = (CircleImageView) findViewById(R.id.master_icon);
        mName = (TextView) findViewById(R.id.master_name);
        mBtnBack.setOnClickListener(this);
        collectionlLayout.setOnClickListener(this);
        recipeLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        attentionbg.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        // myid is assigned only in onResume. If that has not run yet, it is null here, and this
        // branch is taken unless user_id is null too. onResume applies the own-page visibility
        // again when the ids match.
        if (!TextUtils.equals(user_id, myid)) { //别人的主页
            mTitle.setText(R.string.food_master);
            draftLayout.setVisibility(View.GONE);
        } else { //自己的主页
            draftLayout.setVisibility(View.VISIBLE);
            attention.setVisibility(View.GONE);
            attentionbg.setVisibility(View.GONE);
        }
        // A title from the intent replaces the default title set above.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        // Stays null for the back and follow cases, so the check at the end starts no activity for
        // them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.master_top_back:
                app.finishLastActivity();
                break;
            case R.id.attentionbg:
                getAddAttention();
                break;
            case R.id.master_fans_btn:
                // Both count rows open FansListActivity: index picks the title wording, and tag is
                // the server action that screen calls.
                intent = new Intent(this, FansListActivity.class);
                intent.putExtra("index", true);
                intent.putExtra("tag", "fan_list");
                intent.putExtra("user_id", user_id);
                intent.putExtra("username", username);
                break;
            case R.id.master_focus_btn:
                intent = new Intent(this, FansListActivity.class);
                intent.putExtra("index", false);
                intent.putExtra("tag", "att_list");
                intent.putExtra("user_id", user_id);
                intent.putExtra("username", username);
                break;
            case R.id.layout_collection:
                intent = new Intent(this, RecipeCollectListActivity.class);
                // For another user's collection, the displayed name is sent as the title; the
                // signed-in user's own list gets no title.
                if (!TextUtils.equals(user_id, myid)) {
                    intent.putExtra("title", mName.getText().toString());
                }
                intent.putExtra("user_id", user_id);
                break;
            case R.id.layout_recipe:
                intent = new Intent();
                // Another user's recipes open the generic list keyed by user id; the signed-in
                // user's own recipes open MyRecipeListActivity with no extras.
                if (!TextUtils.equals(user_id, myid)) {
                    intent.setClass(this, RecipeListActivity.class);
                    intent.putExtra("title", mName.getText().toString());
                    intent.putExtra("user_id", user_id);
                } else {
                    intent.setClass(this, MyRecipeListActivity.class);
                }
                break;
            case R.id.master_draft_layout:
                intent = new Intent(this, DraftRecordActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    private void getAddAttention() {
        // Without a session id no request is sent, and the user is taken to the login screen
        // instead.
        if (StringUtils.isEmpty(session_id)) {
            ToastUtils.show(mActivity, "您还没有登录,请登录之后再关注");
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            return;
        } else {
            // Sends the follow request with the session id and the viewed user id; only the first
            // ReturnInfo in the reply is read.
            HttpRequest request = new HttpRequest.Builder(
                    mActivity,
                    "http://www.cookapp.example/dwmobile/index.php?m=Cookbook&a=add_attention&session_id="
                            + session_id + "&id=" + user_id)
                    .listType(new TypeToken<ArrayList<ReturnInfo>>() {
                    }.getType()).builder();

            request.addDataListListener(new HttpRequest.GetDataListListener() {
                @Override
                public void getDataList(ArrayList<Object> objects) {
                    if (objects != null && objects.size() > 0) {
                        ReturnInfo info = (ReturnInfo) objects.get(0);
                        String msg = info.getMessage();
                        String err = info.getError();
                        int flag = info.getFlag();
                        // A null or empty message or error becomes an empty string, so the toast
                        // for other flags never shows the word null; for example, msg "x" and err
                        // null gives "x".
                        if (StringUtils.isEmpty(msg))
                            msg = "";
                        if (StringUtils.isEmpty(err))
                            err = "";
                        // Flag 1 marks the label as followed and shows the server message. Flags
                        // -1 and -2 show a re-login toast and open LoginActivity. Any other value
                        // resets the label to not followed and shows the message plus the error.
                        if (flag == 1) {
                            attention.setText("已关注");
                            ToastUtils.show(mActivity, msg);
                            return;
                        } else if (flag == -1) {
                            ToastUtils.show(mActivity, "长时间未在线,请先登录");
                            Intent intent = new Intent(mActivity,
                                    LoginActivity.class);
                            startActivity(intent);
                            return;
                        } else if (flag == -2) {
                            ToastUtils.show(mActivity, "长时间未在线,请先登录,请先登录");
                            Intent intent = new Intent(mActivity,
                                    LoginActivity.class);
                            startActivity(intent);
                            return;
                        } else {
                            attention.setText("未关注");
                            ToastUtils.show(mActivity, msg + err);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_master);

        mActivity = this;
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        // Without the extra, title stays null and initView keeps its default title.
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        session_id = app.SessionId;
        // onResume reads the draft count from this helper, so it has to exist before the screen
        // resumes.
        db = new DBHelper(mActivity);
        initView();

        mBackListener = new BaseActivity.KeyBackListener() {
            @Override
            public void onBack() {
                app.finishLastActivity();
            }
        };
    }
}
