package com.minevio.pay.activity.zxing.decode;

/** Stage of a scan: previewing and decoding, a code found, or finished. */
public enum State {
    PREVIEW,
    SUCCESS,
    DONE
}
