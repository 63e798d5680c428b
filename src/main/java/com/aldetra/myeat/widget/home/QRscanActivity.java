/*
 * Scans QR codes from the live camera preview. The preview surface's callbacks own the camera:
 * surfaceCreated opens it, rotates the display, chooses continuous focus when offered and starts a
 * preview that sends each frame to onPreviewFrame; surfaceDestroyed detaches the callback and
 * releases the camera. Frames are decoded one at a time on a worker thread, and the result is
 * handled back on the UI thread. There, decoded text is stored, passed to the result screen, and
 * this screen finishes.
 */
package com.aldetra.myeat.widget.home;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import cn.aldetra.base.widget.qrcode.contents.QRCodeInfo;

import com.aldetra.lib.ScanResultShow;
import com.aldetra.lib.utils.ToastUtils;
import com.aldetra.myeat.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：相机预览的画面逐帧解码，解出后保存到 QRCodeInfo 并显示扫描结果
 */
@SuppressWarnings("deprecation")
public class QRscanActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	/** 正在解码一帧时，后来的帧丢弃 */
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qrcode_catch);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// This rotates only the on-screen preview by 90 degrees; the frame bytes given to the
			// callback stay unrotated.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure in this setup, such as the camera being busy or absent, shows the toast
			// and ends the screen.
			ToastUtils.show(this, "获取相机失败");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping so that no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoding) {
			return;
		}
		decoding = true;
		final Camera.Size size = camera.getParameters().getPreviewSize();
		// 解码较慢，放到子线程
		new Thread() {
			@Override
			public void run() {
				final Result result = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result != null && !isFinishing()) {
							showResult(result.getText());
						}
						// Cleared only after the result has been handled on the UI thread, so the
						// next frame is decoded only then.
						decoding = false;
					}
				});
			}
		}.start();
	}

	/** 预览帧（NV21，前面是亮度）中的二维码，没有时返回 null */
	private static Result decode(byte[] data, int width, int height) {
		try {
			// Reads only the luminance plane: width times height bytes from the start of the
			// frame, with no crop and no mirroring.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (ReaderException e) {
			return null;
		}
	}

	private void showResult(String text) {
		// The text is saved for other screens before the result screen opens, and finishing this
		// screen stops further scans.
		QRCodeInfo.setQRCodeStr(text);
		Intent intent = new Intent(this, ScanResultShow.class);
		intent.putExtra("result", text);
		startActivity(intent);
		finish();
	}
}
