/*
 * A read-only model of a snatch round, filled by field name, with one exception: buy_times has a
 * setter, so the count can change on the object without a new fetch.
 */
package com.jalvelio.dianzhuan.model.commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * One snatch round of a goods item.
 */
public class CommodityEntity {
    private String id;
    private String goods_id;
    private String name;
    private int time;
    private int need_num;
    private int buy_times;
    /**
     * goods_icon is typed as List while goods_pic and goods_desc are ArrayList; the getters hand
     * out the held lists themselves, so changes made through them change this object.
     */
    private List<String> goods_icon;
    private ArrayList<String> goods_pic;
    private ArrayList<String> goods_desc;
    private String category;
    /**
     * Shares OldWinerEntity with getOldWinners, so the previous winner has the same fields as an
     * entry of the winner list.
     */
    private OldWinerReqEntity.OldWinerEntity last_reward;

    public CommodityEntity() {
    }

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Round number.
     */
    public int getTime() {
        return time;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getBuy_times() {
        return buy_times;
    }

    public void setBuy_times(int buy_times) {
        this.buy_times = buy_times;
    }

    public List<String> getGoods_icon() {
        return goods_icon;
    }

    public ArrayList<String> getGoods_pic() {
        return goods_pic;
    }

    public ArrayList<String> getGoods_desc() {
        return goods_desc;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Winner of the previous round, or null.
     */
    public OldWinerReqEntity.OldWinerEntity getLast_reward() {
        return last_reward;
    }
}
