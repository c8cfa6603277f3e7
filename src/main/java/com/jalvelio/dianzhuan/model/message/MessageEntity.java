/*
 * A message list wrapper with one read-only nested Msg per entry.
 */
package com.jalvelio.dianzhuan.model.message;

import java.util.List;

/**
 * The user's messages.
 */
public class MessageEntity {
    private List<Msg> msg_list;

    public MessageEntity() {
    }

    public List<Msg> getMsg_list() {
        return msg_list;
    }

    public static class Msg {
        private String title;
        /**
         * For java.util.Date, multiply by 1000: 1500000000 becomes 1500000000000 ms.
         */
        private long create_time;
        private String content;

        public Msg() {
        }

        public String getTitle() {
            return title;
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
    }
}
