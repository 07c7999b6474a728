/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: the
 * listener an image loader reports to.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Exception e);
}
