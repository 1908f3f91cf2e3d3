/*
 * Builds a new Gson on each call, with HTML escaping off so characters such as < and = stay
 * literal in the output.
 */
package com.ms.sdk.base.gson.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * SDK 统一配置的 Gson.
 */
public class MSGson {

    public static Gson newGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
