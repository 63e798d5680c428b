package com.aldetra.myeat.widget.information;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.aldetra.lib.net.PostFile;
import com.aldetra.lib.utils.GsonUtils;
import com.aldetra.lib.utils.LogUtils;
import com.aldetra.myeat.frame.entity.ReturnInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class UpLoadService extends Service{
    
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
	@Override  
    public void onCreate() {         
        super.onCreate();  
    }
    
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
    	// All request parameters are taken from the statics and then nulled. A second start
    	// without new values would post to a null URL. Each start keeps its own copies, so a
    	// second start while the first upload runs does not change what the first one sends.
    	final String url = ImageBitmap.imageUpload;
    	final String comment_id = ImageBitmap.comment_id;
    	final String goods_id = ImageBitmap.goods_id;
		// Each start copies the shared bitmaps into this list, so the static list can be cleared
		// right away while the worker thread uploads from the copy.
		final ArrayList<Bitmap> images = new ArrayList<Bitmap>();
		// Null entries are dropped, so the worker never compresses a null bitmap.
		for (int i = 0; i < ImageBitmap.bmp.size(); i++) {
			Bitmap bitmap = ImageBitmap.bmp.get(i);
			if (bitmap != null) {
				images.add(bitmap);
			}
		}
		ImageBitmap.bmp.clear();
		ImageBitmap.imageUpload = null;
		ImageBitmap.comment_id = null;
		ImageBitmap.goods_id = null;
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < images.size(); i++) {
					Bitmap bitmap = images.get(i);

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] b = bos.toByteArray();
					HashMap<String, String> postValue = new HashMap<String, String>();
					// The comment fields are sent only when both IDs are present. Otherwise the
					// post carries the image alone, as for avatar uploads.
					if (StringUtils.isNotEmpty(comment_id) && StringUtils.isNotEmpty(goods_id)) {
						postValue.put("goods_id", goods_id);
						postValue.put("comment_id", comment_id);
						postValue.put("mold_type", "0");
					}
					String returnStr = PostFile.postPhoto(url, "imgfile",
							postValue, b);
					// The raw reply, empty when the post failed, is handed back through the
					// static field. The activity reads it on Save, and each later image
					// overwrites the previous reply.
					ImageBitmap.returnStr = returnStr;
					if (StringUtils.isNotEmpty(returnStr)) {
						LogUtils.e("upload", returnStr);
						getReturnInfo(returnStr); 
					}
				}
				// The service is never stopped here, and the thread runs its loop once per start
				// command.
				images.clear();
			}
		}).start();
        return super.onStartCommand(intent, flags, startId);  
        
    }
	//获取返回信息
	protected void getReturnInfo(String str){
		try {
			ReturnInfo entity = (ReturnInfo) GsonUtils.fromJsonArray(str,new TypeToken<ArrayList<ReturnInfo>>(){}.getType()).get(0);
			int flag = entity.getFlag();
			if(1 == flag){
				LogUtils.e("===", "图片上传成功!!!");
			   	// On success, clearing drr stops the activity from starting another upload.
			   	ImageBitmap.drr.clear();
			}
		} catch (Exception e) {
			LogUtils.e("err", String.valueOf(e.getMessage()));
		}
	}
    
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
    }
}
