/*
 * A category that can travel in a Bundle or Intent as a Parcelable: writeToParcel writes id, name
 * and icon, and the Parcel constructor reads them back in that same order.
 */
package com.jalvelio.dianzhuan.model.commodity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods category with its local icon.
 */
public class ClassifyEntity implements Parcelable {
    private String categoryId;
    private String categoryName;
    private int categoryIcon;

    public ClassifyEntity() {
    }

    public ClassifyEntity(String categoryId, String categoryName, int categoryIcon) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryIcon = categoryIcon;
    }

    /**
     * Reads must follow the write order exactly (string, string, int); swapping the two string
     * reads would exchange the id and the name.
     */
    protected ClassifyEntity(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        categoryIcon = in.readInt();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(categoryIcon);
    }

    /**
     * Android looks up this public static CREATOR to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Creator<ClassifyEntity> CREATOR = new Creator<ClassifyEntity>() {
        @Override
        public ClassifyEntity createFromParcel(Parcel in) {
            return new ClassifyEntity(in);
        }

        @Override
        public ClassifyEntity[] newArray(int size) {
            return new ClassifyEntity[size];
        }
    };
}
