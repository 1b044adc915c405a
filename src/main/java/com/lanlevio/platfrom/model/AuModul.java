package com.lanlevio.platfrom.model;

/**
 * The platform server's answer to a channel token check: data.data is the URL-encoded verdict.
 */
public class AuModul {

    /**
     * Null when the answer has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String data;

        public String getData() {
            return data;
        }
    }
}
