/*
 * Methods exposed to WebView JavaScript: page script reports image URLs through readImageUrl, and
 * openImage starts a full-screen viewer with the collected URLs and the index of the tapped one.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.ralbetor.market.ui.activity.FullScreenDisplayActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JsBridge {
    private Context context;
    /**
     * Grows with every report, duplicates included; duplicates are removed only when an image is
     * opened.
     */
    private List<String> imageUrls = new ArrayList<>();

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void readImageUrl(String url) {
        imageUrls.add(url);
    }

    @JavascriptInterface
    public void openImage(String img) {
        ArrayList<String> uniquImageUrls = uniqueImageUrls();
        int currentPosition = 0;
        // If img is not in the list the position stays 0; indexOf returns the first occurrence,
        // which after deduplication is the only one.
        for (String url : uniquImageUrls) {
            if (url.equals(img)) {
                currentPosition = uniquImageUrls.indexOf(img);
            }
        }
        Intent intent = new Intent(context, FullScreenDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_urls", uniquImageUrls);
        bundle.putInt("position", currentPosition);
        intent.putExtras(bundle);

        // The array is never filled, so both location extras are 0.
        int[] location = new int[2];
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        context.startActivity(intent);
    }


    /**
     * Keeps first-occurrence order, e.g. [a, b, a, c] gives [a, b, c].
     */
    private ArrayList<String> uniqueImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        Set<String> hashSet = new HashSet<>();
        for (String url : imageUrls) {
            if (hashSet.add(url)) {
                urls.add(url);
            }
        }
        return urls;
    }
}
