/*
 * Camera scan screen: a SurfaceView shows the preview, with a ViewfinderView frame drawn over it.
 * Scanning starts from surfaceCreated the first time the surface exists, or from onResume when the
 * surface already exists. It starts by giving CameraManager the surface and creating a
 * CaptureHandler. onPause quits and drops that handler, so the next onResume builds a new one.
 * handleDecode puts the scanned text into the activity result.
 */
package com.minevio.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.minevio.pay.activity.zxing.ViewfinderView;
import com.minevio.pay.activity.zxing.camera.CameraManager;
import com.minevio.pay.activity.zxing.decode.CaptureHandler;

/**
 * Scans a barcode or QR code with the camera and returns its text as the "code" extra of a
 * RESULT_OK result.
 */
public class PaySDKCaptureActivity extends Activity implements SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CaptureHandler handler;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume starts scanning only while it is
     * true, because the preview needs the surface.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this);
        root.addView(surfaceView);
        root.addView(viewfinderView);
        setContentView(root);
        // The activity follows the surface's lifecycle through the SurfaceHolder.Callback methods
        // below.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startScan(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Quit and set to null so that startScan builds a new handler on the next resume.
            // getHandler returns null meanwhile, and DecodeHandler checks for that before
            // replying.
            handler.quit();
            handler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guard so that a repeated create callback does not start a second scan.
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startScan(SurfaceHolder holder) {
        if (handler == null) {
            // CameraManager receives the surface before the handler is built, since openCamera
            // draws the preview on that surface.
            CameraManager.getInstance().setPreviewDisplay(holder);
            // The null check keeps onResume and surfaceCreated from each creating a handler, so
            // only one exists at a time.
            handler = new CaptureHandler(this, null, null);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /** Redraws the viewfinder once the camera shows its preview. */
    public void onPreviewStarted() {
        viewfinderView.invalidate();
    }

    /** Returns the decoded text as the "code" extra; closes the scanner when closeScanner is true. */
    public void handleDecode(String result, boolean closeScanner) {
        Intent data = new Intent();
        data.putExtra("code", result);
        // The result is set even when the scanner stays open, so a later finish still returns the
        // last code.
        setResult(RESULT_OK, data);
        if (closeScanner) {
            finish();
        }
    }
}
