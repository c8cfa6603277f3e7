/*
 * A Parcelable reward with an amount and a newness flag, so it can travel inside an Intent or
 * Bundle. writeToParcel writes num and then is_new, and the Parcel constructor reads them back in
 * that same order. Changing one side without the other would mix up the two values.
 */
package com.jalvelio.dianzhuan.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reward paid to the user: a red packet, a sign-in or a mobile binding.
 */
public class RewardEntity implements Parcelable {
    private float num;
    private int is_new;

    public RewardEntity() {
    }

    protected RewardEntity(Parcel in) {
        num = in.readFloat();
        is_new = in.readInt();
    }

    public float getNum() {
        return num;
    }

    public int getIs_new() {
        return is_new;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(num);
        dest.writeInt(is_new);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single objects and arrays on the receiving
     * side.
     */
    public static final Creator<RewardEntity> CREATOR = new Creator<RewardEntity>() {
        @Override
        public RewardEntity createFromParcel(Parcel in) {
            return new RewardEntity(in);
        }

        @Override
        public RewardEntity[] newArray(int size) {
            return new RewardEntity[size];
        }
    };
}
