/*
 * Robolectric test of the QR scanner from camera frame to result screen. It fires the preview
 * surface callbacks so the activity opens its camera, and reads that camera from a private field.
 * It then builds an NV21 frame with a 300-pixel code centred in the preview. After one blank
 * frame, the test feeds the coded frame until the scanner starts an activity. It then opens that
 * intent in the result screen and checks both the shown text and the stored scan text.
 */
package com.aldetra.myeat.widget.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.aldetra.base.widget.qrcode.contents.QRCodeInfo;

import com.aldetra.lib.ScanResultShow;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QRscanActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void aFrameHoldingAQrCodeEndsWithItsTextInTheResultScreen() throws Exception {
        QRscanActivity scan = Robolectric.buildActivity(QRscanActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // The fake surface does not report creation by itself, so each registered callback is
        // called by hand to start the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The activity's own camera is read reflectively, so the frames reach its preview
        // callback.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // NV21 frames: a luminance byte per pixel, then the colour plane
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // Mid-grey fill makes the blank frame featureless and gives neutral chroma.
        Arrays.fill(blank, (byte) 128);
        byte[] frame = blank.clone();
        BitMatrix code = new QRCodeWriter().encode("http://www.shop.example/goods/7", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Centres the code: with a 640 wide preview the offset is 170, so pixel x 170 maps
                // to code column 0.
                int cx = x - (size.width - 300) / 2;
                int cy = y - (size.height - 300) / 2;
                // Pixels outside the 300 by 300 code area are treated as light.
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Only the luminance plane is written; the colour plane keeps its grey.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }

        // A frame with nothing to decode is handled first, ahead of the real code.
        shadowCamera.invokePreviewCallback(blank);
        Waits.until(() -> {
            // The frame is fed again on each check, since decoding may need more than one frame.
            shadowCamera.invokePreviewCallback(frame);
            return shadowOf(scan).peekNextStartedActivity() != null;
        });

        Intent started = shadowOf(scan).getNextStartedActivity();
        // The started intent is used to build the result screen, so the test covers what the
        // scanner passes on.
        ScanResultShow result = Robolectric.buildActivity(ScanResultShow.class, started).setup().get();
        assertEquals("http://www.shop.example/goods/7", ((TextView) result.findViewById(R.id.result_scan)).getText().toString());
        // The scanned text is also stored on QRCodeInfo.
        assertEquals("http://www.shop.example/goods/7", QRCodeInfo.getQRCodeStr());
    }
}
