/*
 * Resource file answer to checkResource, filled by Gson; it has getters only.
 */
package com.ms.sdk.plugin.update.bean;

/**
 * 服务端的资源文件信息.
 */
public class ResourceInfo {
    private String resourceUrl;
    private String resourceMd5;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }
}
