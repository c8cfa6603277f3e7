/*
 * A read-only recharge option; num and give are floats that read 0 when absent, and desc is free
 * text.
 */
package com.jalvelio.dianzhuan.model.payBalance;

/**
 * One recharge package: the amount paid and the bonus given, in yuan.
 */
public class Balance {
    private String desc;
    private float num;
    private float give;

    public Balance() {
    }

    public String getDesc() {
        return desc;
    }

    public float getNum() {
        return num;
    }

    public float getGive() {
        return give;
    }
}
