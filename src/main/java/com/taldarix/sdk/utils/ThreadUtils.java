/*
 * Shares one single-thread executor, so tasks given to it, such as downloads, run one at a time in
 * order.
 */
package com.taldarix.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService SINGLE_POOL = Executors.newSingleThreadExecutor();

    public static ExecutorService getSinglePool() {
        return SINGLE_POOL;
    }
}
