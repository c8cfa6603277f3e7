/*
 * Carries one slot's key and start time through plain getters and setters.
 */
package com.jalvelio.dianzhuan.model.redpackage;

/**
 * One red-packet slot of the group chat: its key and its start time in seconds.
 */
public class RedPackageTimeEntity {
    private String time;
    private long start_time;

    public RedPackageTimeEntity() {
    }

    /**
     * A null key reads back as the empty string, so callers can compare or join it without a null
     * check. start_time defaults to 0.
     */
    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
