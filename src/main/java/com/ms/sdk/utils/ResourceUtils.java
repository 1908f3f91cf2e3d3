/*
 * Reads an asset or any stream fully into a UTF-8 string, copying through FileUtils.copy.
 */
package com.ms.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResourceUtils {

    /**
     * The asset stream opened here is closed by readString.
     */
    public static String readAssets2String(Context context, String path) throws IOException {
        return readString(context.getAssets().open(path));
    }

    /**
     * 读完并关闭流, 按 UTF-8 解码.
     */
    public static String readString(InputStream stream) throws IOException {
        // try-with-resources closes the passed stream even when copying throws.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            // All bytes are collected before decoding, so a multi-byte character split across copy
            // chunks still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
