/*
 * Runs one HTTP request on a background task and hands the parsed JSON body to a callback. Builder
 * collects the activity, URL, parse target and optional POST data, and builder() creates the
 * request and starts it at once from the constructor. A non-null class type selects the
 * single-object listener; otherwise the list listener runs. Either listener fetches through
 * getReturnValue and parses with GsonUtils. On success it passes the result to the callback added
 * with addDataListener or addDataListListener; on failure it returns a text that LoadDataAsync
 * shows as a toast.
 */
package com.aldetra.lib.net;

import android.app.Activity;
import android.text.TextUtils;

import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;

/**
 * 自定义网络请求，包括返回对象，返回数组
 */
public class HttpRequest {

    // 网络请求
    private LoadDataAsync mLoadDataAsync;
    private GetDataListListener mDataListListener;
    private GetDataListener mDataListener;
    private Activity mActivity;
    // 配置参数
    private String mUrl;
    // 是否显示加载动画
    private boolean isShowAnimation;
    private Type mType;
    private Class<?> mClass;
    private HashMap<String, String> mPostValues;
    private List<? extends NameValuePair> mValuesPairs;
    private String fileName;
    // 配置请求信息返回
    private final String TIME_OUT = "503";
    /**
     * Toast text for a null or empty body. This also covers a failed GET, because HttpUtil.getHttp
     * returns an empty string on error.
     */
    private final String NULL = "亲，网络不给力，请查看网络";
    private final String RESULT = "请求结果";

    private HttpRequest(Builder builder) {
        mActivity = builder.activity;
        mUrl = builder.url;
        isShowAnimation = builder.isShowAnimation;
        mClass = builder.typeClass;
        mType = builder.type;
        mPostValues = builder.postValue;
        mValuesPairs = builder.postPairs;
        fileName = builder.fileName;

        // The request starts here, so listeners must be added right after builder() returns.
        // postExecute reads the listener fields only when it runs at completion.
        createHttpRequest();
    }

    /** 创建网络请求 */
    private void createHttpRequest(){
        /** 监听网络请求，获取请求结果 */
        LoadDataAsync.LoadDataListener listener = null;
        // dataListener and dataListListener are field initializers, which run before this
        // constructor body, so both are already set here. Example: classType(SomeBean.class)
        // selects dataListener even if listType was also called; with neither set,
        // dataListListener runs with a null type.
        if (mClass != null){
            listener = dataListener;
        }else{
            listener = dataListListener;
        }
        // 进行网络请求
        // 创建一个请求任务
        mLoadDataAsync = new LoadDataAsync(mActivity);
        // 设置监听
        mLoadDataAsync.setListener(listener);
        // 是否显示动画
        mLoadDataAsync.isShowAnimation(isShowAnimation);
        //开始执行请求任务
        mLoadDataAsync.execute();
    }

    /** 监听网络请求，获取单个对象 */
    private LoadDataAsync.LoadDataListener dataListener = new LoadDataAsync.LoadDataListener() {
        // Filled on the background thread and read later in postExecute. It stays null when
        // parsing throws.
        Object object;
        @Override
        public void preExecute() {
        }

        @Override
        public void postExecute() {
            // 返回回调
            if (mDataListener != null){
                mDataListener.getData(object);
            }
        }

        @Override
        public String doInBackground() {
            String result = getReturnValue();
            // Example: a body of exactly "503" returns TIME_OUT, so the toast shows "503" and
            // getData is never called.
            if (StringUtils.equals(TIME_OUT, result)){
                return TIME_OUT;
            }else if (TextUtils.isEmpty(result)){
                return NULL;
            }else{
                try {
                    // 转化为一个对象
                    object = GsonUtils.fromJson(result, mClass);
                } catch (Exception e) {
                    object = null;
                    LogUtils.e(RESULT, String.valueOf(e.getMessage()));
                }
            }
            // Null tells LoadDataAsync to call postExecute. This also happens after a parse
            // failure, so getData can receive null.
            return null;
        }
    };

    /** 监听网络请求，获取数组 */
    private LoadDataAsync.LoadDataListener dataListListener = new LoadDataAsync.LoadDataListener() {
        // Stays null when parsing throws, and postExecute then passes null to getDataList.
        ArrayList<Object> objects;
        @Override
        public void preExecute() {
        }

        @Override
        public void postExecute() {
            // 返回回调
            if (mDataListListener != null){
                mDataListListener.getDataList(objects);
            }
        }

        @Override
        public String doInBackground() {
            String result = getReturnValue();
            if (StringUtils.equals(TIME_OUT, result)){
                return TIME_OUT;
            }else if (TextUtils.isEmpty(result)){
                return NULL;
            }else{
                try {
                    // 转化为一个对象数组
                    LogUtils.e(RESULT, result);
                    // Parses with the Type given to listType; if listType was never called, mType
                    // is null here.
                    objects = GsonUtils.fromJsonArray(result, mType);
                } catch (Exception e) {
                    objects = null;
                    LogUtils.e(RESULT, String.valueOf(e.getMessage()));
                }
            }
            return null;
        }
    };

    // 参数传递方式
    protected String getReturnValue() {
        // The "http:" prefix only appears in the log; the request itself uses mUrl unchanged.
        LogUtils.e("url", "http:" + mUrl);
        String result = null;
        // postValue wins over postPairs, and only the map form sends fileName. With neither set, a
        // GET is sent.
        if (mPostValues != null){
            result = HttpPostUtil.post(mUrl, mPostValues, fileName);
        }else if (mValuesPairs != null){
            result = HttpPostUtil.post(mUrl, mValuesPairs);
        }else{
            result = HttpUtil.getHttp(mUrl);
        }
        return result;
    }

    /**
     * 自定义返回结果
     */
    public interface GetDataListener {
        public void getData(Object object);
    }

    /**
     * 自定义返回结果成数组
     */
    public interface GetDataListListener {
        public void getDataList(ArrayList<Object> objects);
    }

    /**
     * A null argument leaves any earlier listener in place, and a later non-null call replaces it.
     */
    public void addDataListener(GetDataListener dataListener) {
        if(dataListener != null){
            mDataListener = dataListener;
        }
    }
    public void addDataListListener(GetDataListListener dataListListener) {
        if(dataListListener != null){
            mDataListListener = dataListListener;
        }
    }

    /**
     * Only the activity and URL are required; each setter returns this so calls can be chained
     * before builder().
     */
    public static class Builder{
        private Activity activity;
        private String url;
        private boolean isShowAnimation = false;
        private Class<?> typeClass;
        private Type type;
        private HashMap<String, String> postValue;
        private List<? extends NameValuePair> postPairs;
        private String fileName;

        public Builder(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        /** 是否显示动画 */
        public Builder isShowAnimation(boolean isShowAnimation){
            this.isShowAnimation = isShowAnimation;
            return this;
        }

        /** 设置请求返回一个对象字段，用于json结构解析 */
        public Builder classType(Class<?> clazz){
            this.typeClass = clazz;
            return this;
        }

        /** 设置请求返回一个数组类型，用于json结构解析 */
        public Builder listType(Type type){
            this.type = type;
            return this;
        }

        /** 设置请求问上传图，图片名称 */
        public Builder fileName(String fileName){
            this.fileName = fileName;
            return this;
        }

        /** 设置Post请求参数，请求参数类型：HashMap<String, String> */
        public Builder postValue(HashMap<String, String> hashMap){
            this.postValue = hashMap;
            return this;
        }

        public Builder postPairs(List<? extends NameValuePair> pairs){
            this.postPairs = pairs;
            return this;
        }

        /**
         * Each call creates and immediately executes a new request.
         */
        public HttpRequest builder(){
            return new HttpRequest(this);
        }
    }


}
