/*
 * Carries a user's id, display name, portrait address and four small int attributes across a
 * Parcel, writing and reading them in one shared order.
 */
package com.dramevik.nutcards.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoMessageBean implements Parcelable {
    public int userId;
    public String name;
    public String portraitUri;

    /**
     * These four start at -1 rather than 0, and a value left unset travels through the Parcel
     * unchanged, so a receiver gets -1 back for any of them never assigned.
     */
    public int userSex = -1; //用户性别
    public int userLevel = -1;//用户级别
    public int userType = -1;//用户类型
    public int isVip = -1;//是否是vip

    public UserInfoMessageBean() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: id, name, portrait, then sex, level, type
     * and vip.
     */
    protected UserInfoMessageBean(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        portraitUri = in.readString();
        userSex = in.readInt();
        userLevel = in.readInt();
        userType = in.readInt();
        isVip = in.readInt();
    }

    public static final Creator<UserInfoMessageBean> CREATOR = new Creator<UserInfoMessageBean>() {
        @Override
        public UserInfoMessageBean createFromParcel(Parcel in) {
            return new UserInfoMessageBean(in);
        }

        @Override
        public UserInfoMessageBean[] newArray(int size) {
            return new UserInfoMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(portraitUri);
        dest.writeInt(userSex);
        dest.writeInt(userLevel);
        dest.writeInt(userType);
        dest.writeInt(isVip);
    }
}
