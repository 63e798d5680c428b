package com.aldetra.lib.net;

import java.util.HashMap;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 上传图片（multipart），在后台线程调用
 */
public class PostFile {

    public static String postPhoto(String url, String fileField, HashMap<String, String> values, byte[] jpeg) {
        MultipartEntityBuilder builder = HttpPostUtil.multipart(values);
        builder.addBinaryBody(fileField, jpeg, ContentType.create("image/jpeg"), fileField + ".jpg");
        return HttpPostUtil.post(url, builder.build());
    }
}
