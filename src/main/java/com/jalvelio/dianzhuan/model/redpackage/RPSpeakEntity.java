/*
 * Holds one group announcement: text, image list, a jump type and the goods id or link that the
 * jump uses. It has getters only, and nothing shown here writes its fields.
 */
package com.jalvelio.dianzhuan.model.redpackage;

import java.util.List;

/**
 * An announcement in the red-packet group. jump_type: 1 goods, 2 orders, 3 link.
 */
public class RPSpeakEntity {
    private String content;
    private List<String> img;
    /**
     * This selects whether goods_id or link matters, but the getters return all three with no
     * check between them.
     */
    private int jump_type;
    private String goods_id;
    private String link;

    public RPSpeakEntity() {
    }

    public String getContent() {
        return content;
    }

    public List<String> getImg() {
        return img;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getLink() {
        return link;
    }
}
