/*
 * Provides a recursive delete and a buffered stream copy, which ResourceUtils and DownLoadManager
 * build on.
 */
package com.ms.sdk.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 删除文件, 目录连同其内容.
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file, so a plain file skips straight to its own
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this entry: if a child could not be deleted, the directory
        // stays non-empty and this returns false.
        return file.delete();
    }

    /**
     * 把流的内容全部写到 out (不关闭两者).
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until read returns -1, leaving both streams open.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
