/*
 * Holds one user's profile, login tokens and current store details as a plain bean that Android
 * can pass between components through a Parcel. Values come in through the setters or the Parcel
 * constructor and leave through the getters or writeToParcel, and those last two must read and
 * write the same fields in the same order. Province and city are the only setters that alter their
 * input, swapping an empty value for a fixed placeholder.
 */
package com.dramevik.nutcards.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserInfo implements Parcelable {
    private int Id;
    /**
     * String fields start as empty text, not null, on a fresh instance; most setters and the
     * Parcel constructor store whatever they are given, so null can still end up here, and only
     * the province and city setters filter their input.
     */
    private String UserName="";
    private String UserImg="";
    private int UserSex=0;
    private String UserPovince="";
    private String UserCity="";
    private String UserDistrict="";
    private String UserBirthday="";
    private int UserHeight;
    private int UserWeight;
    private String UserSignature="";
    private int UserAge;
    private int UserLevel;
    private int UserType;
    private int IsVip;
    private String CreateDate="";
    private String SignToken="";
    private String RCToken="";
    /**
     * The store fields are public, so callers can assign them without going through the setters;
     * the String ones start as null, unlike the private profile strings above.
     */
    public String StoreUserName;
    public int StoreId=0;
    public String StoreName;
    public String StoreLogo;
    public int TenantId;

    public UserInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Reads are positional, so this
     * sequence has to match the writes one for one: UserAge follows CreateDate and UserType comes
     * near the end, not in declaration order. Adding a field to one method but not the other
     * shifts every later value, for example an int read where a string was written. Values land
     * directly in fields, so no placeholder is applied to an empty province or city here.
     */
    protected UserInfo(Parcel in) {
        Id = in.readInt();
        UserName = in.readString();
        UserImg = in.readString();
        UserSex = in.readInt();
        UserPovince = in.readString();
        UserCity = in.readString();
        UserDistrict = in.readString();
        UserBirthday = in.readString();
        UserHeight = in.readInt();
        UserWeight = in.readInt();
        UserSignature = in.readString();
        UserLevel = in.readInt();
        IsVip = in.readInt();
        CreateDate = in.readString();
        UserAge = in.readInt();
        SignToken = in.readString();
        RCToken = in.readString();
        StoreUserName = in.readString();
        StoreId = in.readInt();
        StoreName = in.readString();
        StoreLogo = in.readString();
        UserType = in.readInt();
        TenantId = in.readInt();
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int userSex) {
        UserSex = userSex;
    }

    public String getUserPovince() {
        return UserPovince;
    }

    public void setUserPovince(String userPovince) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either becomes the
        // placeholder; a lone space is not empty and is kept as is.
        UserPovince = TextUtils.isEmpty(userPovince)?"银河":userPovince;
    }

    public String getUserCity() {
        return UserCity;
    }

    public void setUserCity(String userCity) {
        // Same rule as the province: null or empty input is replaced by a fixed placeholder, and
        // any other text is stored unchanged.
        UserCity = TextUtils.isEmpty(userCity)?"地球":userCity;
    }

    public String getUserDistrict() {
        return UserDistrict;
    }

    public void setUserDistrict(String userDistrict) {
        UserDistrict = userDistrict;
    }

    public String getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        UserBirthday = userBirthday;
    }

    public int getUserHeight() {
        return UserHeight;
    }

    public void setUserHeight(int userHeight) {
        UserHeight = userHeight;
    }

    public int getUserWeight() {
        return UserWeight;
    }

    public void setUserWeight(int userWeight) {
        UserWeight = userWeight;
    }

    public String getUserSignature() {
        return UserSignature;
    }

    public void setUserSignature(String userSignature) {
        UserSignature = userSignature;
    }


    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getUserAge() {
        return UserAge;
    }

    public void setUserAge(int userAge) {
        UserAge = userAge;
    }

    public String getSignToken() {
        return SignToken;
    }

    public void setSignToken(String signToken) {
        SignToken = signToken;
    }

    public String getRCToken() {
        return RCToken;
    }

    public void setRCToken(String RCToken) {
        this.RCToken = RCToken;
    }

    public String getStoreUserName() {
        return StoreUserName;
    }

    public void setStoreUserName(String storeUserName) {
        StoreUserName = storeUserName;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreLogo() {
        return StoreLogo;
    }

    public void setStoreLogo(String storeLogo) {
        StoreLogo = storeLogo;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getTenantId() {
        return TenantId;
    }

    public void setTenantId(int tenantId) {
        TenantId = tenantId;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances when unparcelling, so it
     * must stay public, static and named exactly so.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; keep both lists in step when
        // adding, removing or reordering fields.
        dest.writeInt(Id);
        dest.writeString(UserName);
        dest.writeString(UserImg);
        dest.writeInt(UserSex);
        dest.writeString(UserPovince);
        dest.writeString(UserCity);
        dest.writeString(UserDistrict);
        dest.writeString(UserBirthday);
        dest.writeInt(UserHeight);
        dest.writeInt(UserWeight);
        dest.writeString(UserSignature);
        dest.writeInt(UserLevel);
        dest.writeInt(IsVip);
        dest.writeString(CreateDate);
        dest.writeInt(UserAge);
        dest.writeString(SignToken);
        dest.writeString(RCToken);
        dest.writeString(StoreUserName);
        dest.writeInt(StoreId);
        dest.writeString(StoreName);
        dest.writeString(StoreLogo);
        dest.writeInt(UserType);
        dest.writeInt(TenantId);
    }
}
