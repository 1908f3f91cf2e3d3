/*
 * Serializable auth payload holding an invite code and a guild id. ImageObject and LinkObject
 * extend it, so share payloads carry both fields too.
 */
package com.taldarix.sdk.model.media;

/**
 * 授权内容：邀请码与社群id
 */
public class AuthObject implements IMediaObject {
    private String inviteCode;
    private String guildId;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }
}
