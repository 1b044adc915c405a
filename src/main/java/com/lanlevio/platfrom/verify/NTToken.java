package com.lanlevio.platfrom.verify;

/**
 * A platform login: the channel user id, and the platform's openid and token for it.
 */
public class NTToken {

    /**
     * Not in the /login answer; YZXSDK copies it in from the channel token.
     */
    private String sdkUserID;
    private String openid;
    private String token;
    /**
     * False when the answer leaves it out.
     */
    private boolean register;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getOpenid() {
        return openid;
    }

    /** True on the user's first platform login. */
    public boolean isRegister() {
        return register;
    }

    @Override
    public String toString() {
        return "NTToken{sdkUserID=" + sdkUserID + ", openid=" + openid + ", token=" + token + ", register=" + register + "}";
    }
}
