/*
 * Share request wrapper that carries any IMediaObject, such as an ImageObject or LinkObject.
 */
package com.taldarix.sdk.model.send;

import com.taldarix.sdk.model.media.IMediaObject;

/**
 * 分享请求
 */
public class SendShare {

    public static class Req extends BaseReq {
        public Req(IMediaObject mediaObject) {
            super(mediaObject);
        }
    }
}
