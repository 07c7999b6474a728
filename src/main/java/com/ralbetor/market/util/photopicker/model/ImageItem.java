/*
 * Models one picker image by name, path and timestamp. Two items are equal when their paths match
 * ignoring case. A reserved pseudo path marks the camera placeholder rather than a real file.
 */
package com.ralbetor.market.util.photopicker.model;

import android.util.Log;

public class ImageItem {

    public String name;
    public String path;
    public long time;

    public ImageItem(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    // The camera entry is marked by a reserved pseudo path
    public boolean isCamera() {
        return path.equals("/CAMERA/CAMERA");
    }

    @Override
    public boolean equals(Object o) {
        try {
            // An argument that is not an ImageItem makes this cast throw; the exception is logged,
            // and Object's identity equality decides the result instead.
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            Log.e("ImageItem", "equals: " + Log.getStackTraceString(e));
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }
}
