/*
 * A page wrapper of purchases: snatch_code_limit and snatch_code_total carry the paging, and each
 * entry is a read-only SnatchCodeEntity.
 */
package com.jalvelio.dianzhuan.model.commodity;

import java.util.List;

/**
 * One page of the purchases of a snatch round.
 */
public class SnatchCodeReqEntity {
    public List<SnatchCodeEntity> snatch_code;
    public int snatch_code_limit;
    public int snatch_code_total;

    public SnatchCodeReqEntity() {
    }

    /**
     * One user's purchase in the round, with its lucky codes.
     */
    public static class SnatchCodeEntity {
        private String nick_name;
        /**
         * total_num is a count held apart from the code list, and reads 0 when absent.
         */
        private int total_num;
        private long buy_time;
        private String icon;
        /**
         * Null when the answer leaves out the key, so check it before iterating.
         */
        private List<String> code;

        public SnatchCodeEntity() {
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getTotal_num() {
            return total_num;
        }

        public long getBuy_time() {
            return buy_time;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getCode() {
            return code;
        }
    }
}
