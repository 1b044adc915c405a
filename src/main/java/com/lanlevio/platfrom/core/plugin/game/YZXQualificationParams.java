package com.lanlevio.platfrom.core.plugin.game;

/**
 * The platform server's qualification answer: the privacy policy and user service links.
 */
public class YZXQualificationParams {

    /**
     * Filled from the server's JSON by field name. A field missing from the answer stays null.
     */
    private String privacyUrl;
    private String userServiceUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getUserServiceUrl() {
        return userServiceUrl;
    }

    @Override
    public String toString() {
        return "YZXQualificationParams{privacyUrl=" + privacyUrl + ", userServiceUrl=" + userServiceUrl + "}";
    }
}
