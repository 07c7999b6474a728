package com.minevio.pay.activity.zxing.decode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;
import com.minevio.pay.R;
import com.minevio.pay.activity.PaySDKCaptureActivity;
import com.minevio.pay.activity.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * This class handles the messaging of the scan lifecycle. It starts the
 * preview and the decode thread, and hands decode results to the activity.
 */
public final class CaptureHandler extends Handler
{

    private static final String TAG = CaptureHandler.class.getSimpleName();

    private final PaySDKCaptureActivity activity;

    private final DecodeThread decodeThread;

    private State state;

    public CaptureHandler(PaySDKCaptureActivity activity, Vector decodeFormats, String characterSet)
    {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointForwarder(
                activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;

        // Start ourselves capturing previews (and decoding previews).
        CameraManager.getInstance().openCamera();
        startPreview();
    }

    private void startPreview()
    {
        if (state == State.SUCCESS)
        {
            state = State.PREVIEW;

            // Tell the message queue to call the current activity when a preview frame is available,
            // to try to decode code from the image.
            CameraManager.getInstance().requestDecode(decodeThread.getHandler(), R.id.decode);

            // Tell the message queue to call the current activity when the parent needs a autofocus.
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);

            activity.onPreviewStarted();
        }
    }

    public final void quit()
    {
        state = State.DONE;
        CameraManager.getInstance().closeCamera();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try
        {
            decodeThread.join();
        }
        catch (InterruptedException e)
        {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == R.id.auto_focus)
        {
            // When one auto focus pass finishes, start another.
            if (state == State.PREVIEW)
            {
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        }
        else if (message.what == R.id.restart_preview)
        {
            Log.i(TAG, "Got restart preview message");
            startPreview();
        }
        else if (message.what == R.id.decode_succeeded)
        {
            Log.i(TAG, "Got decode succeeded message");
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            if (bundle != null)
            {
                bundle.getParcelable("barcode_bitmap");
            }

            String result = ((Result) message.obj).getText();
            activity.handleDecode(result, true);
        }
        else if (message.what == R.id.decode_failed)
        {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            CameraManager.getInstance().requestDecode(decodeThread.getHandler(), R.id.decode );
        }
        else if (message.what == R.id.return_scan_result)
        {
            Log.i(TAG, "Got return scan result message");
            String result = ((Result) message.obj).getText();
            Intent intent = new Intent();
            intent.putExtra("code", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
