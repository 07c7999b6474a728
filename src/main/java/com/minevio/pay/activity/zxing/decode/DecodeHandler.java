/*
 * Handler bound to the looper of the thread that creates it. An R.id.decode message carries a
 * preview frame's bytes and size; decode runs the frame through ZXing's MultiFormatReader. It then
 * posts decode_succeeded with the Result, or decode_failed, to the activity's current handler.
 * R.id.quit ends this looper.
 */
package com.minevio.pay.activity.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.minevio.pay.R;
import com.minevio.pay.activity.PaySDKCaptureActivity;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes each preview frame it is sent and tells the activity's
 * handler whether a code was found.
 */
public final class DecodeHandler extends Handler {
    private final PaySDKCaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();

    @SuppressWarnings("unchecked")
    public DecodeHandler(PaySDKCaptureActivity activity, Hashtable hints) {
        this.activity = activity;
        // The hints are set once and reused by every decodeWithState call.
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Ends the loop of the thread this handler runs on; messages sent after this are not
            // handled.
            Looper.myLooper().quit();
        }
    }

    /** Decodes a YUV preview frame of the given size. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the whole frame, from left 0 and top 0 at full width and height, without
            // mirroring; only the luminance plane is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints already set instead of setting them again for each
            // frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state after every frame, whether or not a code was found.
            reader.reset();
        }
        Handler handler = activity.getHandler();
        // The handler is null after onPause has quit the activity's handler; the result is then
        // dropped.
        if (handler == null) {
            return;
        }
        if (result != null) {
            Message.obtain(handler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
