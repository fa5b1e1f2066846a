/*
 * Reply model for the SDK configuration request: CommonBean's status and message plus a nested
 * Config object. Each Config field maps to the JSON key of the same name, except native_. Almost
 * every value is kept as a String, including switches and amounts, so callers compare text rather
 * than numbers or booleans.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean extends CommonBean {
    /**
     * Null when the reply has no config object, so check it before calling any Config getter.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String login_swift;
        private String update_switch;
        private String update_content;
        private String update_imei;
        private String update_url;
        private String buoy;
        private String gm_url;
        private String gm_qq;
        private String gm_phone;
        private String game_url;
        /**
         * The JSON key is native, which is a Java keyword, so the field has another name and this
         * annotation maps the key to it.
         */
        @SerializedName("native")
        private String native_;
        private String bind_cellphone;
        private String notice;
        private String download_url;
        private String register_method;
        /**
         * The only boolean here: a missing key reads as false, while a missing String field reads
         * as null.
         */
        private boolean channel_callback;
        private String wechat_mp_img;
        private String wechat_mp;
        private String examining;
        private String user_protocol_url;
        private String privacy_protocol_url;
        private String force_adult_verify;
        /**
         * Amount and frequency are Strings; parse them before doing any arithmetic, and expect
         * null when they are absent.
         */
        private String bind_cellphone_money;
        private String bind_cellphone_frequency;
        private String backup_app_url;

        /**
         * Getter names follow two styles, some keeping the snake_case key and some camel-cased;
         * every one just returns its field.
         */
        public String getLogin_swift() {
            return login_swift;
        }

        public String getUpdateSwitch() {
            return update_switch;
        }

        public String getUpdateContent() {
            return update_content;
        }

        public String getUpdateImei() {
            return update_imei;
        }

        public String getUpdateUrl() {
            return update_url;
        }

        public String getBuoy() {
            return buoy;
        }

        public String getGm_url() {
            return gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getNative() {
            return native_;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public String getNotice() {
            return notice;
        }

        public String getDownloadUrl() {
            return download_url;
        }

        public String getRegisterMethod() {
            return register_method;
        }

        public boolean getChannelCallback() {
            return channel_callback;
        }

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public String getWechatMp() {
            return wechat_mp;
        }

        public String getExamining() {
            return examining;
        }

        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        public String getForceAdultVerify() {
            return force_adult_verify;
        }

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }
    }
}
