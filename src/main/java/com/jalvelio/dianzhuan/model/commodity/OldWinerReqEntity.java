/*
 * A list wrapper whose nested OldWinerEntity is a read-only winner record with getters only; the
 * same nested type is reused as CommodityEntity.last_reward.
 */
package com.jalvelio.dianzhuan.model.commodity;

import java.util.List;

/**
 * Winners of the past rounds of a goods item.
 */
public class OldWinerReqEntity {
    public List<OldWinerEntity> snatch_reward;

    public OldWinerReqEntity() {
    }

    /**
     * The winner of one round; also the last_reward of a CommodityEntity.
     */
    public static class OldWinerEntity {
        private String id;
        private int time;
        private String nick_name;
        private String icon;
        private int buy_times;
        /**
         * win_code is a string, like the lucky codes of SnatchCodeEntity, so the two compare with
         * equals.
         */
        private String win_code;
        /**
         * end_time and send_reward_time are longs with no unit stated here, and absent values read
         * 0.
         */
        private long end_time;
        private long send_reward_time;

        public OldWinerEntity() {
        }

        public String getId() {
            return id;
        }

        public int getTime() {
            return time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getIcon() {
            return icon;
        }

        public int getBuy_times() {
            return buy_times;
        }

        public String getWin_code() {
            return win_code;
        }

        public long getEnd_time() {
            return end_time;
        }

        public long getSend_reward_time() {
            return send_reward_time;
        }
    }
}
