/*
 * Static state shared across image upload, plus helpers that read image files into bitmaps.
 * revitionImageSize first reads only the image bounds, then picks a power-of-two sample size and
 * decodes the file a second time. Both helpers close the file stream even when decoding fails.
 */
package com.aldetra.myeat.widget.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的图片：界面放入路径和图片，UpLoadService 取出上传并放回服务器的返回结果
 */
public class ImageBitmap {

	/** 图片路径 */
	public static List<String> drr = new ArrayList<String>();
	/** 图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 上传的返回结果 */
	public static String returnStr;
	/** 上传地址 */
	public static String imageUpload;
	/** 评价图片的评价ID和商品ID */
	public static String comment_id;
	public static String goods_id;

	/** 图片最长边不超过的像素 */
	private static final int MAX_SIZE = 1000;

	/**
	 * 按比例缩小读入图片，最长边不超过 MAX_SIZE
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		// Doubles the scale until the longest side fits: a 3000-pixel side gives 1500 and then
		// 750, so the scale ends at 4.
		int scale = 1;
		while (Math.max(options.outWidth, options.outHeight) / scale > MAX_SIZE) {
			scale *= 2;
		}
		// Fresh options turn off the bounds-only flag for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return decode(path, options);
	}

	/**
	 * 读入图片
	 */
	public static Bitmap pathToBitmap(String path) throws IOException {
		return decode(path, new BitmapFactory.Options());
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// Returns null when the file cannot be decoded as an image, and always returns null on
			// the bounds-only pass.
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
