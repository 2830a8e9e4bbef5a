package com.game.sdk.api.bean;

/**
 * Response of POST user/isBindMobile.
 */
public class BindMobileSucess {

    private String code;
    /**
     * Null when the response has no data.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * is_bind is 1 when a phone is bound.
     */
    public static class DataBean {

        /**
         * Primitive, so a missing is_bind reads as 0, which is not the bound value 1.
         */
        private int is_bind;
        private String mobile;

        public int getIs_bind() {
            return is_bind;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
