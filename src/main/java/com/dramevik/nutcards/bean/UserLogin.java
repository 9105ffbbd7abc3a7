/*
 * Models the result of a login as a fastjson-mapped bean holding user fields, one store's details,
 * status flags and a list of the user's stores, each a nested UserStoreBean. Each getter carries a
 * JSONField name fixing its JSON key to the capitalized field name. The outer class and the nested
 * one are both Parcelable: the outer writeToParcel writes its own fields and then the store list,
 * and its Parcel constructor reads them back in the same order, handing each list element to the
 * nested class's CREATOR.
 */
package com.dramevik.nutcards.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class UserLogin implements Parcelable {
    private String UserName;
    private String UserImg;
    private int UserSex=0;
    private int Id;
    private String UserMobile;
    private int UserLevel;
    private String SignToken;
    private String StoreMobile;
    private String StoreLogo;
    private String StoreName;
    private int State;
    private boolean IsBindMobile;
    private boolean IsAuthorization;
    private boolean IsBate;
    /**
     * Null on a fresh instance; after unparcelling it is always a list, possibly empty, because
     * the Parcel constructor creates it before filling it.
     */
    private List<UserStoreBean> UserStores;

    public UserLogin() {
    }

    /**
     * Without the annotation the key would follow from the getter name, which for getState gives
     * state, so the name pins it to State.
     */
    @JSONField(name = "State")
    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * For a boolean getter the derived key would drop the is prefix, giving bindMobile; the
     * annotation keeps the key as IsBindMobile.
     */
    @JSONField(name = "IsBindMobile")
    public boolean isBindMobile() {
        return IsBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        IsBindMobile = bindMobile;
    }

    @JSONField(name = "IsAuthorization")
    public boolean isAuthorization() {
        return IsAuthorization;
    }

    public void setAuthorization(boolean authorization) {
        IsAuthorization = authorization;
    }
    @JSONField(name = "IsBate")
    public boolean isBate() {
        return IsBate;
    }

    public void setBate(boolean bate) {
        IsBate = bate;
    }

    @JSONField(name = "StoreMobile")
    public String getStoreMobile() {
        return StoreMobile;
    }

    public void setStoreMobile(String storeMobile) {
        StoreMobile = storeMobile;
    }
    @JSONField(name = "StoreLogo")
    public String getStoreLogo() {
        return StoreLogo;
    }

    public void setStoreLogo(String storeLogo) {
        StoreLogo = storeLogo;
    }

    @JSONField(name = "StoreName")
    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    @JSONField(name = "UserName")
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    @JSONField(name = "UserImg")
    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }
    @JSONField(name = "UserSex")
    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int UserSex) {
        this.UserSex = UserSex;
    }

    @JSONField(name = "Id")
    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    @JSONField(name = "UserMobile")
    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    @JSONField(name = "UserLevel")
    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int UserLevel) {
        this.UserLevel = UserLevel;
    }

    @JSONField(name = "SignToken")
    public String getSignToken() {
        return SignToken;
    }

    public void setSignToken(String SignToken) {
        this.SignToken = SignToken;
    }
    @JSONField(name = "UserStores")
    public List<UserStoreBean> getUserStores() {
        return UserStores;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show up here,
     * and the getter hands back that same reference.
     */
    public void setUserStores(List<UserStoreBean> userStors) {
        UserStores = userStors;
    }

    /**
     * Per-store entry in UserStores, parcelled on its own through its CREATOR so it can travel
     * inside the outer list; its Parcel order matches its declaration order.
     */
    public static class UserStoreBean implements Parcelable {

        private String StoreUserName;
        private int StoreId;
        private String StoreName;
        private String StoreLogo;
        private int UserType=0;
        private int TenantId;
        private int CertificationState;
        private boolean IsFillInformation;

        public UserStoreBean() {
        }

        /**
         * The boolean is read as a byte, non-zero meaning true, matching the 1 or 0 byte written
         * at the end of writeToParcel.
         */
        protected UserStoreBean(Parcel in) {
            StoreUserName = in.readString();
            StoreId = in.readInt();
            StoreName = in.readString();
            StoreLogo = in.readString();
            UserType = in.readInt();
            TenantId = in.readInt();
            CertificationState = in.readInt();
            IsFillInformation = in.readByte() != 0;
        }

        /**
         * Keeps the JSON key as IsFillInformation instead of the fillInformation that the
         * is-prefixed getter would otherwise give.
         */
        @JSONField(name = "IsFillInformation")
        public boolean isFillInformation() {
            return IsFillInformation;
        }

        public void setFillInformation(boolean fillInformation) {
            IsFillInformation = fillInformation;
        }

        @JSONField(name = "StoreUserName")
        public String getStoreUserName() {
            return StoreUserName;
        }

        public void setStoreUserName(String StoreUserName) {
            this.StoreUserName = StoreUserName;
        }

        @JSONField(name = "StoreId")
        public int getStoreId() {
            return StoreId;
        }

        public void setStoreId(int StoreId) {
            this.StoreId = StoreId;
        }

        @JSONField(name = "StoreName")
        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        @JSONField(name = "StoreLogo")
        public String getStoreLogo() {
            return StoreLogo;
        }

        public void setStoreLogo(String StoreLogo) {
            this.StoreLogo = StoreLogo;
        }
        @JSONField(name = "UserType")
        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }
        @JSONField(name = "TenantId")
        public int getTenantId() {
            return TenantId;
        }

        public void setTenantId(int Tenant) {
            this.TenantId = Tenant;
        }

        @JSONField(name = "CertificationState")
        public int getCertificationState() {
            return CertificationState;
        }

        public void setCertificationState(int CertificationState) {
            this.CertificationState = CertificationState;
        }
        public static final Creator<UserStoreBean> CREATOR = new Creator<UserStoreBean>() {
            @Override
            public UserStoreBean createFromParcel(Parcel in) {
                return new UserStoreBean(in);
            }

            @Override
            public UserStoreBean[] newArray(int size) {
                return new UserStoreBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order here must match the Parcel constructor field for field; the boolean goes last as a
         * single byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(StoreUserName);
            dest.writeInt(StoreId);
            dest.writeString(StoreName);
            dest.writeString(StoreLogo);
            dest.writeInt(UserType);
            dest.writeInt(TenantId);
            dest.writeInt(CertificationState);
            dest.writeByte(IsFillInformation ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; a change to either method without
     * the other misaligns every later value. The three flags are single bytes where any non-zero
     * value means true.
     */
    protected UserLogin(Parcel in) {
        UserName = in.readString();
        UserImg = in.readString();
        UserSex = in.readInt();
        Id = in.readInt();
        UserMobile = in.readString();
        UserLevel = in.readInt();
        SignToken = in.readString();
        StoreMobile = in.readString();
        StoreLogo = in.readString();
        StoreName = in.readString();
        State = in.readInt();
        IsBindMobile = in.readByte() != 0;
        IsAuthorization = in.readByte() != 0;
        IsBate = in.readByte() != 0;
        // readList appends into the list it is given, so an empty list is created first; the class
        // loader passed lets each element be found and rebuilt through UserStoreBean's CREATOR.
        UserStores = new ArrayList<UserStoreBean>();
        in.readList(UserStores, UserStoreBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling a UserLogin.
     */
    public static final Creator<UserLogin> CREATOR = new Creator<UserLogin>() {
        @Override
        public UserLogin createFromParcel(Parcel in) {
            return new UserLogin(in);
        }

        @Override
        public UserLogin[] newArray(int size) {
            return new UserLogin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are written as bytes of 1 or 0, and the store list goes last through writeList, which
     * records each element's class with its data so the reader can rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserName);
        dest.writeString(UserImg);
        dest.writeInt(UserSex);
        dest.writeInt(Id);
        dest.writeString(UserMobile);
        dest.writeInt(UserLevel);
        dest.writeString(SignToken);
        dest.writeString(StoreMobile);
        dest.writeString(StoreLogo);
        dest.writeString(StoreName);
        dest.writeInt(State);
        dest.writeByte((byte) (IsBindMobile ? 1 : 0));
        dest.writeByte((byte) (IsAuthorization ? 1 : 0));
        dest.writeByte((byte) (IsBate ? 1 : 0));
        dest.writeList(UserStores);
    }
}
