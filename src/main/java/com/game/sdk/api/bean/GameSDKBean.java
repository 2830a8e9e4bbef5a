/*
 * Nested model of the app info response. DataBean groups the app name and images, three login
 * switches, the user agreement and privacy pages, and a switch-game flag, each in its own class.
 * All values come from the response and are read through getters only. Any nested object stays
 * null when the response lacks it, so callers must check each level, for example
 * getData().getAgreementList().getLogin().getUrl().
 */
package com.game.sdk.api.bean;

/**
 * Response of GET app/appinfo.
 */
public class GameSDKBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * App info, login switches, agreements and the switch-game flag.
     */
    public static class DataBean {

        private Appinfo appinfo;
        private LoginConfig loginConfig;
        private AgreementList agreementList;
        /**
         * Boxed, so it is null when absent. Compare it with equals(1) rather than ==, because ==
         * compares references, which is only reliable for cached small values.
         */
        private Integer isChangeSpeedv;

        public Appinfo getAppinfo() {
            return appinfo;
        }

        public LoginConfig getLoginConfig() {
            return loginConfig;
        }

        public AgreementList getAgreementList() {
            return agreementList;
        }

        public Integer getIsChangeSpeedv() {
            return isChangeSpeedv;
        }

        /**
         * App name, icon, logo and QQ service.
         */
        public static class Appinfo {

            private String icon;
            private String logo;
            private String name;
            private String qqkefu;

            public String getIcon() {
                return icon;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getQqkefu() {
                return qqkefu;
            }
        }

        /**
         * Login switches, 0 or 1.
         */
        public static class LoginConfig {

            /**
             * Primitive ints, so a switch that is missing from the response reads 0.
             */
            private int account_login;
            private int app_login;
            private int mobile_login;

            public int getAccount_login() {
                return account_login;
            }

            public int getApp_login() {
                return app_login;
            }

            public int getMobile_login() {
                return mobile_login;
            }
        }

        /**
         * User agreement and privacy policy.
         */
        public static class AgreementList {

            /**
             * Each entry pairs a page title with its url; either may be null when the response
             * omits it.
             */
            private Agreement login;
            private Agreement privacy;

            public Agreement getLogin() {
                return login;
            }

            public Agreement getPrivacy() {
                return privacy;
            }
        }

        /**
         * One agreement page.
         */
        public static class Agreement {

            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
