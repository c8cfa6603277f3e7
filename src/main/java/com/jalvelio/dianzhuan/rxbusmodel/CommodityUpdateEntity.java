/*
 * An event object. id is read through getId, while buyNum is a public field read directly.
 */
package com.jalvelio.dianzhuan.rxbusmodel;

/**
 * Posted after a purchase paid from the balance: the round id and the number of shares bought.
 */
public class CommodityUpdateEntity {
    private String id;
    public int buyNum;

    /**
     * Leaves id null and buyNum 0.
     */
    public CommodityUpdateEntity() {
    }

    public CommodityUpdateEntity(String id, int buyNum) {
        this.id = id;
        this.buyNum = buyNum;
    }

    public String getId() {
        return id;
    }
}
