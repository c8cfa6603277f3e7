/*
 * A grab that can travel in a Parcel: writeToParcel writes icon, cash, nick_name and create_time,
 * and the Parcel constructor reads them back in the same order.
 */
package com.jalvelio.dianzhuan.model.redpackage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grab of a red packet.
 */
public class RPRecordEntity implements Parcelable {
    private String icon;
    private float cash;
    private String nick_name;
    /**
     * Kept as text, so a value such as "1500000000" needs Long.parseLong and then × 1000 to give
     * milliseconds.
     */
    private String create_time;

    public RPRecordEntity() {
    }

    /**
     * The order must match writeToParcel (string, float, string, string); a mismatch would read
     * the float's bytes as text.
     */
    protected RPRecordEntity(Parcel in) {
        icon = in.readString();
        cash = in.readFloat();
        nick_name = in.readString();
        create_time = in.readString();
    }

    public String getIcon() {
        return icon;
    }

    public float getCash() {
        return cash;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Seconds since the epoch, as text.
     */
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeFloat(cash);
        dest.writeString(nick_name);
        dest.writeString(create_time);
    }

    /**
     * Android uses this public static CREATOR to rebuild single grabs and arrays of them.
     */
    public static final Creator<RPRecordEntity> CREATOR = new Creator<RPRecordEntity>() {
        @Override
        public RPRecordEntity createFromParcel(Parcel in) {
            return new RPRecordEntity(in);
        }

        @Override
        public RPRecordEntity[] newArray(int size) {
            return new RPRecordEntity[size];
        }
    };
}
