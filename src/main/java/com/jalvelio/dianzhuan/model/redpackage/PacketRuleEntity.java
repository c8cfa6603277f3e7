/*
 * A read-only rule set, held in memory by JalvelioApplication and dropped on logout.
 */
package com.jalvelio.dianzhuan.model.redpackage;

/**
 * Rules of the hourly red packets.
 */
public class PacketRuleEntity {
    /**
     * start_hour and end_hour bound the day's slots; for example, start_hour 10, cycle 2 and
     * minute 15 put slots at 10:00 and 12:00, each open until 10:15 and 12:15.
     */
    private int start_hour;
    private int minute;
    private int end_hour;
    private int cycle;
    private int need_coin;
    private float high_1;

    public PacketRuleEntity() {
    }

    public int getStart_hour() {
        return start_hour;
    }

    /**
     * Minutes the red packet stays open after each slot hour.
     */
    public int getMinute() {
        return minute;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    /**
     * Hours between two slots.
     */
    public int getCycle() {
        return cycle;
    }

    /**
     * Coins one attempt costs.
     */
    public int getNeed_coin() {
        return need_coin;
    }

    /**
     * Highest amount of one red packet, in yuan.
     */
    public float getHigh_1() {
        return high_1;
    }
}
