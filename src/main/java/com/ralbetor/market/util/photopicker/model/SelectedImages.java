/*
 * Holds static picker selection state: a flag for showing the camera entry, the selected image
 * items, and the selected paths in a separate list. isSelected and toggleSelected use only the
 * path list, while clearSelectedImages and addSelectedImage touch only the item list.
 */
package com.ralbetor.market.util.photopicker.model;

import java.util.ArrayList;

public class SelectedImages {
    public static boolean showCamera = false;
    public static final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public static final ArrayList<String> selectedPaths = new ArrayList<>();

    // Placeholder item standing for the camera entry in the grid
    public static final ImageItem cameraItem = new ImageItem("", "/CAMERA/CAMERA", 0L);

    public static void clearSelectedImages() {
        selectedImages.clear();
    }

    public static void addSelectedImage(ImageItem item) {
        selectedImages.add(item);
    }

    public static boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    public static void toggleSelected(String path) {
        // Membership uses exact, case-sensitive String equality, so toggling the same path twice
        // restores the earlier state.
        if (selectedPaths.contains(path))
            selectedPaths.remove(path);
        else
            selectedPaths.add(path);
    }
}
