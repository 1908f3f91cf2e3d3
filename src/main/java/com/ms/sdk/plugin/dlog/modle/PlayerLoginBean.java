/*
 * Adds only the is_fail flag to a login log.
 */
package com.ms.sdk.plugin.dlog.modle;

/**
 * 账号登录事件的额外参数.
 */
public class PlayerLoginBean {
    /**
     * Kept as the raw string, so "true" is written as the string "true", not as a boolean.
     */
    private String is_fail;

    public PlayerLoginBean(String is_fail) {
        this.is_fail = is_fail;
    }
}
