/*
 * Models a list of snatch rounds. Each round is a Commodity with its progress, end time, winner
 * fields and the codes the user holds. Commodity and BCode are static nested types, so they can be
 * created without an outer instance. There are no setters, and lists are returned as held, so a
 * caller that changes a returned list changes this object.
 */
package com.jalvelio.dianzhuan.model.snatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Snatch rounds the user joined.
 */
public class SnatchGoodsEntity {
    /**
     * Null until filled. getSnatch_goods returns it unchanged, with no empty-list default.
     */
    private List<Commodity> snatch_goods;

    public SnatchGoodsEntity() {
    }

    public List<Commodity> getSnatch_goods() {
        return snatch_goods;
    }

    /**
     * One joined round. status: 0 off shelf, 1 on sale.
     */
    public static class Commodity {
        private String goods_id;
        private int time;
        private String name;
        private String rewardUserName;
        private String win_code;
        /**
         * buy_num and need_num are kept as separate counts. No ratio or remaining count is
         * computed here.
         */
        private int buy_num;
        private int need_num;
        private long end_time;
        /**
         * Declared as ArrayList rather than List, so getUser_code exposes the concrete list type
         * to callers.
         */
        private ArrayList<BCode> user_code;
        private List<String> goods_icon;
        private int send_reward_status;
        private int status;

        public Commodity() {
        }

        public String getGoods_id() {
            return goods_id;
        }

        public int getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getRewardUserName() {
            return rewardUserName;
        }

        public String getWin_code() {
            return win_code;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public int getNeed_num() {
            return need_num;
        }

        public long getEnd_time() {
            return end_time;
        }

        public ArrayList<BCode> getUser_code() {
            return user_code;
        }

        public List<String> getGoods_icon() {
            return goods_icon;
        }

        public int getSend_reward_status() {
            return send_reward_status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The lucky codes of one purchase; the same as model.BCode.
     */
    public static class BCode extends com.jalvelio.dianzhuan.model.BCode {

        /**
         * Adds no members, so an instance behaves as the parent BCode. The nested name lets
         * Commodity's code list refer to it inside this type.
         */
        public BCode() {
        }
    }
}
