/*
 * Public fields filled by JSON key name.
 */
package com.jalvelio.dianzhuan.model.commodity;

import java.util.List;

/**
 * One page of snatch rounds, with the banners on the first page.
 */
public class CommodityListReq {
    /**
     * snatch_goods_page, snatch_goods_limit and snatch_goods_total carry the paging, and all read
     * 0 when absent.
     */
    public int snatch_goods_page;
    public List<BannerEntity> focus;
    public List<CommodityEntity> snatch_goods;
    public int snatch_goods_limit;
    public int snatch_goods_total;

    public CommodityListReq() {
    }
}
