package com.aldetra.lib.net;

import android.text.TextUtils;

import com.aldetra.lib.utils.LogUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Post访问方式，返回结果字符串，失败时返回""
 */
public class HttpPostUtil {
    private static final String TAG = "HttpPostUtil";
    private static final String CHARSET = "UTF-8";
    /** 上传图片的字段名 */
    public static final String FILE_FIELD = "imgfile";
    private static final ContentType TEXT = ContentType.create("text/plain", Charset.forName(CHARSET));

    /**
     * 表单提交；filePath 指向存在的图片时改为 multipart，图片字段为 imgfile
     */
    public static String post(String url, HashMap<String, String> values, String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            return post(url, pairs);
        }
        MultipartEntityBuilder builder = multipart(values);
        builder.addBinaryBody(FILE_FIELD, new File(filePath), ContentType.create("image/jpeg"),
                new File(filePath).getName());
        return post(url, builder.build());
    }

    public static String post(String url, List<? extends NameValuePair> pairs) {
        try {
            return post(url, new UrlEncodedFormEntity(pairs, CHARSET));
        } catch (Exception e) {
            LogUtils.e(TAG, String.valueOf(e.getMessage()));
            return "";
        }
    }

    /** 文本字段，UTF-8 编码 */
    static MultipartEntityBuilder multipart(Map<String, String> values) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName(CHARSET));
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.addTextBody(entry.getKey(), entry.getValue() == null ? "" : entry.getValue(), TEXT);
        }
        return builder;
    }

    static String post(String url, HttpEntity entity) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        try {
            // 与 Get 共用同一个客户端，不论状态码都读取返回内容
            return EntityUtils.toString(HttpUtil.getHttpClient().execute(httpPost).getEntity(), CHARSET);
        } catch (Exception e) {
            LogUtils.e(TAG, String.valueOf(e.getMessage()));
            return "";
        }
    }
}
