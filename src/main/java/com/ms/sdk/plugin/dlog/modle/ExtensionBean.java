/*
 * Payload of an extensionEvent. log_type and ext_map are set only in the constructor, while
 * log_map can also be read and replaced through its accessors.
 */
package com.ms.sdk.plugin.dlog.modle;

import java.util.Map;

/**
 * 扩展数据流: log_map 的内容在合并时提到最外层, ext_map 原样嵌套.
 */
public class ExtensionBean {
    private String log_type;
    /**
     * Raw Map typed; built in DlogProvider from the parsed query JSON, so its values are
     * JsonElements.
     */
    private Map log_map;
    private Map ext_map;

    public ExtensionBean(String log_type, Map log_map, Map ext_map) {
        this.log_type = log_type;
        this.log_map = log_map;
        this.ext_map = ext_map;
    }

    public Map getLog_map() {
        return log_map;
    }

    public void setLog_map(Map log_map) {
        this.log_map = log_map;
    }
}
