/*
 * Parsed update check response. Both the outer class and DataBean implement Serializable, because
 * serializing the outer object also serializes data and would fail if DataBean were not
 * serializable.
 */
package com.game.sdk.api.bean;

import java.io.Serializable;

/**
 * Response of GET game/detectionUpdate.
 */
public class GameUpdateBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Update info; url is the download address.
     */
    public static class DataBean implements Serializable {

        private int status;
        private String content;
        /**
         * Primitive, so it reads 0 when absent.
         */
        private int force_update;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public int getForce_update() {
            return force_update;
        }

        public String getUrl() {
            return url;
        }
    }
}
