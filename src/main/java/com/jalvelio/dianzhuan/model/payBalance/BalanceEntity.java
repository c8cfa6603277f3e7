/*
 * Wraps the recharge_list key; the list is null when that key is missing.
 */
package com.jalvelio.dianzhuan.model.payBalance;

import java.util.List;

/**
 * The recharge packages on offer.
 */
public class BalanceEntity {
    private List<Balance> recharge_list;

    public BalanceEntity() {
    }

    public List<Balance> getRecharge_list() {
        return recharge_list;
    }
}
