/*
 * Describes one image folder for the picker: its name, path, cover image path and a list of images
 * that starts empty and grows as images are added. Both the count text and the string form read
 * that list's current size.
 */
package com.ralbetor.market.util.photopicker.model;

import java.util.ArrayList;

public class FolderItem {
    public String name;
    public String path;
    public String coverImagePath;
    public ArrayList<ImageItem> images = new ArrayList<>();

    public FolderItem(String name, String path, String coverImagePath) {
        this.name = name;
        this.path = path;
        this.coverImagePath = coverImagePath;
    }

    public void addImage(ImageItem item) {
        images.add(item);
    }

    public String getImageCountText() {
        // Formats the live list size as a plain decimal; for example, three added images give "3".
        return String.format("%d", images.size());
    }

    @Override
    public String toString() {
        return "FolderItem{" +
                "coverImagePath='" + coverImagePath + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", numOfImages=" + images.size() +
                '}';
    }
}
