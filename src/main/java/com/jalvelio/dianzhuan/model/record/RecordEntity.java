/*
 * A wrapper of records under reward_log; getRewardLog and getAccountRecords both answer with it.
 */
package com.jalvelio.dianzhuan.model.record;

import java.util.List;

/**
 * The user's account records, cash or coins.
 */
public class RecordEntity {
    private List<Record> reward_log;

    public RecordEntity() {
    }

    public List<Record> getReward_log() {
        return reward_log;
    }

    /**
     * One record. coin_type: 1 yuan, 2 coins.
     */
    public static class Record {
        /**
         * type is a separate code whose values are not listed here.
         */
        private int type;
        /**
         * Sets the unit of num: num 5 with coin_type 1 is 5 yuan, and with coin_type 2 it is 5
         * coins.
         */
        private int coin_type;
        private float num;
        private long create_time;

        public Record() {
        }

        public int getType() {
            return type;
        }

        public int getCoin_type() {
            return coin_type;
        }

        public float getNum() {
            return num;
        }

        /**
         * Seconds since the epoch.
         */
        public long getCreate_time() {
            return create_time;
        }
    }
}
