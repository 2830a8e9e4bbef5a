package com.game.sdk.api.bean;

/**
 * Response of GET game/getActivityStatus.
 */
public class GameActivityStatus {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * is_show is "1" when the activity reward was already taken.
     */
    public static class DataBean {

        /**
         * A String: comparing from the constant side, as in "1".equals(x), also copes with a null
         * value.
         */
        private String is_show;

        public String getIs_show() {
            return is_show;
        }
    }
}
