package com.minevio.pay.activity.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.minevio.pay.activity.zxing.decode.CaptureHandler;

import java.io.IOException;

/**
 * The back camera, shown in portrait on the preview surface. Every request does nothing while no
 * camera is open, as on a device without one.
 */
public final class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL = 1500;
    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;
    private SurfaceHolder previewDisplay;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /** The surface the preview is drawn on; set it before openCamera. */
    public void setPreviewDisplay(SurfaceHolder holder) {
        previewDisplay = holder;
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewDisplay);
            camera.startPreview();
        } catch (IOException e) {
            closeCamera();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Size of the preview frames (landscape), or null without a camera. */
    public Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    /** Sends the next preview frame to handler: obj the YUV bytes, arg1 and arg2 its size. */
    public void requestDecode(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                Camera.Size size = frameCamera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /** Focuses once, then sends what to handler after a pause so it can ask again. */
    public void requestAutoFocus(final CaptureHandler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera focusCamera) {
                handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL);
            }
        });
    }
}
