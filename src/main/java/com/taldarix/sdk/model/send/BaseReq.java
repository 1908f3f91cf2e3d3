/*
 * Base for requests sent to the app, holding one serializable payload; its package-private
 * constructor limits subclasses to this package.
 */
package com.taldarix.sdk.model.send;

import com.taldarix.sdk.model.media.IMediaObject;

import java.io.Serializable;

/**
 * 发给Taldarix App的请求
 */
public abstract class BaseReq implements Serializable {
    private final IMediaObject mediaObject;

    BaseReq(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public IMediaObject getMediaObject() {
        return mediaObject;
    }
}
