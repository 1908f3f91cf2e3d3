/*
 * Adds a description and an image string to the auth fields, and LinkObject extends it with a
 * link.
 */
package com.taldarix.sdk.model.media;

/**
 * 分享图片：图片为地址或16进制的图片数据
 */
public class ImageObject extends AuthObject {
    private String desc;
    private String image;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
