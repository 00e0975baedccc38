/*
 * Holds one user's profile, account details, location and counters as plain fields, and adds two
 * behaviors on top. getTelephoneNoAreaCode strips the stored area code from the front of the
 * number. The Parcelable part sends the whole object through a Parcel using Java serialization.
 * Because of that, the nested values Loc and AttentionUser must be serializable whenever they are
 * set, or writing the parcel fails. toString prints only the id, nickname and account.
 */
package com.dradenex.TV.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user as the server's login and user replies give it (user/get, user/login...). The logged-in
 * user is kept by CoreManager (setSelf/getSelf) and stored through UserDao.
 */
public class User implements Serializable, Parcelable {
    private String userId;
    private String nickName;
    private String account;
    private String password;
    // telephone carries the area code in front, e.g. 8613800000000
    private String telephone;
    /**
     * areaCode is the prefix that getTelephoneNoAreaCode removes from the front of telephone.
     */
    private String areaCode;
    private int sex;
    private long birthday;
    private String description;
    private int countryId;
    private int provinceId;
    private int cityId;
    private int areaId;
    private Loc loc;
    /**
     * balance is a double, so amounts are held in binary floating point and may not be exact.
     */
    private double balance;
    private int attCount;
    private int fansCount;
    private String msgBackGroundUrl;
    // chosen home screen / cartoon mode, 0 is the plain one
    private int mainInterface;
    private long createTime;
    // relation of the logged-in user to this one, filled by user/get
    private AttentionUser friends;

    /** The telephone number without its leading area code. */
    public String getTelephoneNoAreaCode() {
        // Returns telephone unchanged in three cases: when either value is empty, when the number
        // does not start with the code, or when the number is no longer than the code. So
        // stripping never produces an empty string. For example, telephone 86 with areaCode 86
        // stays 86.
        if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(areaCode)
                || !telephone.startsWith(areaCode) || telephone.length() <= areaCode.length()) {
            return telephone;
        }
        // For example, telephone 8613800000000 with areaCode 86 passes every check, and taking the
        // substring from index 2 gives 13800000000.
        return telephone.substring(areaCode.length());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public Loc getLoc() {
        return loc;
    }

    public void setLoc(Loc loc) {
        this.loc = loc;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getAttCount() {
        return attCount;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getMsgBackGroundUrl() {
        return msgBackGroundUrl;
    }

    public void setMsgBackGroundUrl(String msgBackGroundUrl) {
        this.msgBackGroundUrl = msgBackGroundUrl;
    }

    public int getMainInterface() {
        return mainInterface;
    }

    public void setMainInterface(int mainInterface) {
        this.mainInterface = mainInterface;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public AttentionUser getFriends() {
        return friends;
    }

    public void setFriends(AttentionUser friends) {
        this.friends = friends;
    }

    @Override
    public String toString() {
        // Only three fields are printed. The password, the telephone and every other field never
        // appear in this string.
        return "User{userId='" + userId + "', nickName='" + nickName + "', account='" + account + "'}";
    }

    // member pickers hand a user back as a Parcelable extra ("user"); it travels in serialized form
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Reads back what writeToParcel wrote, the whole object as one Serializable entry, and
            // casts it to User. The cast throws if the parcel holds another type at that position.
            return (User) in.readSerializable();
        }

        @Override
        public User[] newArray(int size) {
            // The Parcelable contract requires this for arrays; each slot starts as null.
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 marks that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object graph as a single Serializable entry, so createFromParcel must
        // read it with readSerializable at the same position. A new field needs no change here,
        // but its type must be serializable.
        dest.writeSerializable(this);
    }

    /** Last known position. */
    public static class Loc implements Serializable {
        /**
         * lat and lng are both 0 when unset, which is the same as a real position at 0,0.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
