/*
 * Holds one mutable boolean, isRefresh, set through the constructor and read or replaced through
 * its accessors.
 */
package com.jalvelio.dianzhuan.rxbusmodel;

public class AccountListEvent {
    private boolean isRefresh;
    public AccountListEvent(boolean isRefresh){
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
