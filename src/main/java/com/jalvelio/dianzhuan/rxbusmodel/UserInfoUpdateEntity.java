/*
 * Holds one mutable boolean, isUpdate, set through the constructor and read or replaced through
 * its accessors.
 */
package com.jalvelio.dianzhuan.rxbusmodel;

public class UserInfoUpdateEntity {
    private boolean isUpdate;
    public UserInfoUpdateEntity(boolean isUpdate){
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
