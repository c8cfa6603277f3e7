/*
 * A mutable holder of the pending payment kind as a string, so compare it with equals, not ==.
 */
package com.jalvelio.dianzhuan.model;

/**
 * Marks which WeChat payment is pending: "1" recharge, "2" goods, "0" none.
 */
public class PaymentType {
    private String type;

    public PaymentType() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
