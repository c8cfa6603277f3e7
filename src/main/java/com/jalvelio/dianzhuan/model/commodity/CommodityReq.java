/*
 * A single public field holding the round's full record.
 */
package com.jalvelio.dianzhuan.model.commodity;

/**
 * Answer of getCommodityDetail.
 */
public class CommodityReq {
    public CommodityEntity snatch_goods_info;

    public CommodityReq() {
    }
}
