/*
 * Bundles two unrelated parts of one response: a list of show-off posts and the chat announcement
 * as an RPSpeakEntity. Both getters return the held list or object, which may be null.
 */
package com.jalvelio.dianzhuan.model.snatch;

import com.jalvelio.dianzhuan.model.redpackage.RPSpeakEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Show-off posts, and the group announcement of the red-packet chat.
 */
public class SnatchGoodsShowEntity {
    private List<SnatchGoods> snatch_goods_show;
    /**
     * Reuses the red-packet announcement type, so its jump_type meanings apply here as well.
     */
    private RPSpeakEntity packet_chat;

    public SnatchGoodsShowEntity() {
    }

    public List<SnatchGoods> getSnatch_goods_show() {
        return snatch_goods_show;
    }

    public RPSpeakEntity getPacket_chat() {
        return packet_chat;
    }

    /**
     * One show-off post.
     */
    public static class SnatchGoods {
        private String nick_name;
        private long create_time;
        private String content;
        private String user_icon;
        /**
         * A list of picture entries. getShow_pic returns this same list, so a caller's edits
         * change the post.
         */
        private ArrayList<String> show_pic;

        public SnatchGoods() {
        }

        public String getNick_name() {
            return nick_name;
        }

        /**
         * Seconds since the epoch.
         */
        public long getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public ArrayList<String> getShow_pic() {
            return show_pic;
        }
    }
}
