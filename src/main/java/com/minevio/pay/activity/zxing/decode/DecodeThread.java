/*
 * Runs a background looper thread that decodes camera frames. The constructor builds a hint table
 * from the requested formats, the optional character set and a result point callback, and run()
 * creates a DecodeHandler on this thread's Looper with those hints. The thread must be started
 * before getHandler() is called, because getHandler() blocks until run() has created the handler
 * and then returns it.
 */
package com.minevio.pay.activity.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.minevio.pay.activity.PaySDKCaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread
{
    private final PaySDKCaptureActivity activity;

    /**
     * Shared with the DecodeHandler, which is created on the decode thread; it is fully filled in
     * the constructor before start() can run.
     */
    private final Hashtable hints;

    private Handler handler;

    /**
     * Released once in run() after handler is assigned, so getHandler() only returns before that
     * point if its wait is interrupted.
     */
    private final CountDownLatch readyLatch;

    public DecodeThread(PaySDKCaptureActivity activity, Vector decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback)
    {

        this.activity = activity;
        readyLatch = new CountDownLatch(1);

        hints = new Hashtable(3);

        // With no formats given, decode all supported formats.
        if (decodeFormats == null || decodeFormats.isEmpty())
        {
            decodeFormats = new Vector();

            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATAMATRIX_FORMATS);
        }
        // The caller's vector, or the default one built just above, is stored as is.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null)
        {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The decoder reports candidate points through this callback while it works.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits for the handler to be created and returns it.
     */
    public final Handler getHandler()
    {
        // An interrupt is swallowed here, so the handler may still be null when returned.
        try
        {
            readyLatch.await();
        }
        catch (InterruptedException ie)
        {
        }
        return handler;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // This must come before loop(), because loop() keeps the thread in its message loop and
        // would never let waiting callers go.
        readyLatch.countDown();
        Looper.loop();
    }

}
