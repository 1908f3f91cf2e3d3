/*
 * Auth request wrapper; the no-argument Req sends an AuthObject whose fields are both null.
 */
package com.taldarix.sdk.model.send;

import com.taldarix.sdk.model.media.AuthObject;

/**
 * 授权登录请求，成功时返回授权码
 */
public class SendAuth {

    public static class Req extends BaseReq {
        public Req() {
            this(new AuthObject());
        }

        public Req(AuthObject authObject) {
            super(authObject);
        }
    }
}
