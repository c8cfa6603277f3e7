/*
 * A read-only banner model; jump_type decides whether goods_id or jump_url matters, and focus_pic
 * is a list of pictures.
 */
package com.jalvelio.dianzhuan.model.commodity;

import java.util.List;

/**
 * A banner of the snatch tab. jump_type: 1 goods detail, 2 recharge, 3 URL, 4 invite.
 */
public class BannerEntity {
    private List<String> focus_pic;
    /**
     * An unset value reads 0, which matches none of the listed jump types.
     */
    private int jump_type;
    private String goods_id;
    private String jump_url;

    public BannerEntity() {
    }

    public List<String> getFocus_pic() {
        return focus_pic;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getJump_url() {
        return jump_url;
    }
}
