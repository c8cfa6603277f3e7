/*
 * Turns a Unix time in seconds into the current red-package phase for slots that begin at
 * startTime and repeat every intervalHours, each open for its first endMinute minutes.
 * getRedPackageMessage returns finished text. updateRedPackageState fills the shared state object
 * with a numeric phase, a message template and a seconds count. formatDuration renders such a
 * count. An intervalHours of 0 throws ArithmeticException.
 */
package com.jalvelio.dianzhuan.view.util;

import android.util.Log;

import com.jalvelio.dianzhuan.model.RedPackageState;

import java.util.Date;

public class RedPackageTimeUtils {
    /**
     * A single shared instance is returned by every updateRedPackageState call. Phases 0 and 2 do
     * not reset time, so it keeps the value from an earlier call.
     */
    static RedPackageState state = new RedPackageState();

    public static String getRedPackageMessage(long seconds, int startTime, int endMinute, int endTime, int intervalHours) {
        Date date = new Date(seconds * 1000);
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        String msg = "";
        // The day ends at minute endMinute of the endTime hour. For example, endTime 22 and
        // endMinute 10 make 22:10 and later the end.
        if (hours > endTime || (hours == endTime && minute >= endMinute)) {
            msg = "今日红包结束，明天继续！";
        } else {
            int pastTime = hours - startTime;
            // pastTime below -1 means more than one hour before startTime. Exactly -1, the hour
            // just before, falls to the countdown branch with the 距开抢 text.
            if (pastTime < -1) {
                msg = String.format("今日整点红包%d 点开始哦!", startTime);
            } else if(pastTime > -1 && pastTime % intervalHours == 0 && minute < endMinute){
                msg = String.format("距离本次红包结束还有%s", formatDuration((endMinute - minute) * 60 - second));
            } else {
                // Next slot hour in seconds since local midnight. E.g. startTime 10, interval 2,
                // endMinute 10 at 13:20:00 gives (3+2)/2*2+10 = 14, and 50400 - 48000 = 2400.
                long targetInSeconds = ((pastTime + intervalHours) / intervalHours * intervalHours + startTime) * 3600;
                long diff = targetInSeconds - (hours * 3600 + minute * 60 + second);
                msg = String.format(pastTime == -1 ? "距开抢还有%s" : "离下一次红包还有%s", formatDuration(diff));
            }
        }

        return msg;
    }

    public static RedPackageState updateRedPackageState(long seconds, int startTime, int endMinute, int endTime, int intervalHours) {
        Date date = new Date(seconds * 1000);
        int hours = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        String msg = "";
        if (hours > endTime || (hours == endTime && minute >= endMinute)) {
            msg = "今日红包结束，明天继续！";
            state.setState(0);
            state.setMessage(msg);
            return state;
        } else {
            int pastTime = hours - startTime;
            Log.i("Tag", ">>>>>pastTime======" + pastTime);
            if (pastTime < -1) {
                msg = String.format("今日整点红包%d 点开始哦!", startTime);
                state.setState(2);
                state.setMessage(msg);
                return state;
            } else if (pastTime > -1 && pastTime % intervalHours == 0 && minute < endMinute) {
                // The %s is kept in the message so the caller can fill it with formatDuration of
                // the time set below.
                msg = "距离本次红包结束还有%s";
                state.setState(3);
                state.setMessage(msg);
                state.setTime((endMinute - minute) * 60 - second);
                return state;
            } else {
                long targetInSeconds = ((pastTime + intervalHours) / intervalHours * intervalHours + startTime) * 3600;
                long diff = targetInSeconds - (hours * 3600 + minute * 60 + second);
                msg = pastTime == -1 ? "距开抢还有%s" : "离下一次红包还有%s";
                state.setState(1);
                state.setMessage(msg);
                state.setTime(diff);
                return state;
            }
        }
    }

    /**
     * Negative input gives null. Hours, minutes and seconds are each padded to two digits, so 3725
     * gives "01 : 02 : 05"; hours of 100 or more print in full.
     */
    public static String formatDuration(long diff) {
        if (diff < 0) {
            return null;
        }

        long hour = diff / 3600;
        long minute = (diff - hour * 3600) / 60;
        long second = diff - hour * 3600 - minute * 60;

        StringBuffer sb = new StringBuffer();
        sb.append(hour > 0 ? ((hour < 10 ? "0" + hour : hour)) : "00").append(" : ");
        sb.append(minute > 0 ? ((minute < 10 ? "0" + minute : minute)) : "00").append(" : ");
        sb.append(second > 0 ? ((second < 10 ? "0" + second : second)) : "00");

        return sb.toString();
    }
}
