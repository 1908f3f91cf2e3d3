/*
 * Adds a link on top of the image, description and auth fields.
 */
package com.taldarix.sdk.model.media;

/**
 * 分享网页链接
 */
public class LinkObject extends ImageObject {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
