package com.game.sdk.api.bean;

/**
 * Response of GET game/isChangeSpeedv.
 */
public class GameIsChangeBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * is_change is an Integer, compared with equals(1).
     */
    public static class DataBean {

        /**
         * Boxed, so it is null when absent. A comparison from the constant side, as in
         * Integer.valueOf(1).equals(x), then gives false, while unboxing a null throws.
         */
        private Integer is_change;

        public Integer getIs_change() {
            return is_change;
        }
    }
}
