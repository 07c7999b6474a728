/*
 * Keeps a process-wide, static catalogue of folders in two views, an ordered list and a map keyed
 * by path, plus the current folder and its index. addFolder writes both views and clearFolders
 * empties both, which keeps them in step. The current folder and index are stored separately and
 * clearing the catalogue does not reset them.
 */
package com.ralbetor.market.util.photopicker.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderStore {
    public static final List<FolderItem> folders = new ArrayList<FolderItem>();
    public static final Map<String, FolderItem> foldersByPath = new HashMap<String, FolderItem>();

    public static FolderItem currentFolder;
    public static int currentIndex;

    public static FolderItem getCurrentFolder() {
        return currentFolder;
    }

    public static void setCurrentFolder(FolderItem folder, int index) {
        FolderStore.currentFolder = folder;
        currentIndex = index;
    }

    public static void clearFolders() {
        folders.clear();
        foldersByPath.clear();
    }

    public static void addFolder(FolderItem folder) {
        folders.add(folder);
        // If a path is added twice, the list holds both entries while the map keeps only the newer
        // folder.
        foldersByPath.put(folder.path, folder);
    }

    public static FolderItem getFolder(String path) {
        if (foldersByPath.containsKey(path)) {
            return foldersByPath.get(path);
        }
        return null;
    }
}
