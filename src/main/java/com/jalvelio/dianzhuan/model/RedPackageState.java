/*
 * A mutable holder of a red-packet state code, a message and a time; every field has a getter and
 * a setter, so one object can be updated in place as the state changes.
 */
package com.jalvelio.dianzhuan.model;

/**
 * State of the hourly red packet: 0 ended, 1 waiting for the next slot, 2 before start, 3 open.
 */
public class RedPackageState {
    /**
     * One of the codes 0 to 3; an unset object reads 0, which means ended.
     */
    private int state;
    private String message;
    private long time;

    public RedPackageState() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
