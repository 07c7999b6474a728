package com.ralbetor.market.util.photopicker.utils;

public class PathUtils {
    /**
     * Returns the last slash-separated segment of a path, or an empty string for null or empty
     * input.
     */
    public static String getFileName(String path) {
        String filename;
        if (null == path || path.length() == 0) {
            filename = "";
        } else {
            // split drops trailing empty strings, so "a/b/c.jpg" gives "c.jpg", "a/b/" gives "b",
            // and "/" gives an empty array, which yields "".
            String[] splited = path.split("/");
            filename = splited.length > 0 ? splited[splited.length - 1] : "";
        }
        return filename;
    }
}
