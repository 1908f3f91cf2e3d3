package com.ms.sdk.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件, 目录连同其内容.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
