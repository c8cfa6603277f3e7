/*
 * Public fields named after the JSON keys, so they are filled by name; they match the parts of the
 * session that JalvelioApplication keeps: token, packet rule, setting and share link.
 */
package com.jalvelio.dianzhuan.model;

import com.jalvelio.dianzhuan.model.redpackage.PacketRuleEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;

/**
 * Session payload of login, register and token refresh.
 */
public class DataEntity {
    public String token;
    public UserEntity user_info;
    public PacketRuleEntity packetrule;
    public Setting setting;
    public String main_url;

    public DataEntity() {
    }

    /**
     * App settings sent with the session.
     */
    public static class Setting {
        /**
         * Has only a getter, so it keeps the parsed value, or 0 if the key is absent.
         */
        private float referral_reward_high;

        public Setting() {
        }

        public float getReferral_reward_high() {
            return referral_reward_high;
        }
    }
}
