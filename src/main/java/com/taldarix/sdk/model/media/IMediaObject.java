package com.taldarix.sdk.model.media;

import java.io.Serializable;

/**
 * 随请求发给Taldarix App的内容
 */
public interface IMediaObject extends Serializable {
}
