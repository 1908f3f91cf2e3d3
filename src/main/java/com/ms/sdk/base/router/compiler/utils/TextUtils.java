/*
 * Returns true for null and for a zero-length sequence; whitespace alone counts as non-empty.
 */
package com.ms.sdk.base.router.compiler.utils;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
