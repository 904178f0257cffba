/*
 * Carries a user's profile, account and session values and lets Android move them between
 * components as a Parcelable. Most values are strings, while is_sign, days and isRegister are
 * ints. writeToParcel flattens all twenty-nine fields in a fixed order, and CREATOR rebuilds the
 * object through the Parcel constructor, which reads them back in that order.
 * UserBeanBase64.parseToUserBean fills a blank instance through the setters, decoding each value
 * first. The getters return what was stored, except getLevel_name, which converts the text on
 * every read.
 */
package com.dalriro.reader.model.readbean;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.ip.StringUtils;

public class UserBean implements Parcelable {

    private String id;
    private String idfa;
    private String type;
    private String login_id;
    private String username;
    private String password;
    private String email;
    private String mobile;
    private String avatar;
    private String level;
    private String gender;
    private String bio;
    private String money;
    private String score;
    private String successions;
    private String maxsuccessions;
    private String prevtime;
    //登录时间
    private String logintime;
    //登录ip
    private String loginip;
    //创建时间
    private String createtime;
    private String token;
    private String status;
    /**
     * These three are ints, so an instance that never had them set reports 0 rather than null.
     */
    private int is_sign;
    private int days;
    private int isRegister;

    private String country;
    //用户等级
    private String level_name;
    private String discount;
    private String pay;

    /**
     * TYPE_ANDROID and TYPE_UNREGISTER share the value 0, so a stored 0 alone cannot tell which is
     * meant; a fresh object's isRegister of 0 equals TYPE_UNREGISTER, and TYPE_REGISTER is 1.
     */
    public static final int TYPE_ANDROID = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 0;

    /**
     * pay is not a parameter of the long constructor, so apart from the Parcel constructor this
     * setter is the only way to give it a value.
     */
    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Returns null when the object was built with the long constructor and setPay was never
     * called.
     */
    public String getPay() {
        return pay;
    }

    /**
     * Leaves every string null and every int 0; UserBeanBase64.parseToUserBean starts from this
     * and fills each field through its setter.
     */
    public UserBean() {
    }

    /**
     * Reads 26 strings and then 3 ints, in the same order writeToParcel writes them. A mismatch on
     * either side puts every later value in the wrong field.
     */
    public UserBean(Parcel in) {
        id = in.readString();
        idfa = in.readString();
        type = in.readString();
        login_id = in.readString();
        username = in.readString();
        password = in.readString();
        email = in.readString();
        mobile = in.readString();
        avatar = in.readString();
        level = in.readString();
        gender = in.readString();
        bio = in.readString();
        money = in.readString();
        score = in.readString();
        successions = in.readString();
        maxsuccessions = in.readString();
        prevtime = in.readString();
        logintime = in.readString();
        loginip = in.readString();
        createtime = in.readString();
        token = in.readString();
        status = in.readString();
        country = in.readString();
        level_name = in.readString();
        discount = in.readString();
        pay = in.readString();
        is_sign = in.readInt();
        days = in.readInt();
        isRegister = in.readInt();
    }

    /**
     * Takes 25 strings and 3 ints in field order but no pay, which stays null until setPay is
     * called. Sending such an object through a Parcel keeps that null, because writeToParcel
     * writes pay as well.
     */
    public UserBean(String id, String idfa, String type, String login_id, String username, String password, String email, String mobile, String avatar, String level, String gender, String bio, String money, String score, String successions, String maxsuccessions, String prevtime, String logintime, String loginip, String createtime, String token, String status, String country, String level_name, String discount, int is_sign, int days, int isRegister) {
        this.id = id;
        this.idfa = idfa;
        this.type = type;
        this.login_id = login_id;
        this.username = username;
        this.password = password;
        this.email = email;
        this.mobile = mobile;
        this.avatar = avatar;
        this.level = level;
        this.gender = gender;
        this.bio = bio;
        this.money = money;
        this.score = score;
        this.successions = successions;
        this.maxsuccessions = maxsuccessions;
        this.prevtime = prevtime;
        this.logintime = logintime;
        this.loginip = loginip;
        this.createtime = createtime;
        this.token = token;
        this.status = status;
        this.country = country;
        this.level_name = level_name;
        this.discount = discount;
        this.is_sign = is_sign;
        this.days = days;
        this.isRegister = isRegister;
    }

    /**
     * The Parcelable contract needs this public static CREATOR field; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getBio() {
        return bio;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Returns the int as stored; after parseToUserBean it is whatever SafeIntParser.parseIntSafe
     * produced from the decoded text.
     */
    public int getDays() {
        return days;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIdfa() {
        return idfa;
    }

    public int getIsRegister() {
        return isRegister;
    }

    /**
     * Like getDays and getIsRegister, this returns 0 unless the value was set, since an int field
     * has no null state.
     */
    public int getIs_sign() {
        return is_sign;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns level_name after StringUtils.INSTANCE.convertChinese. setLevel_name and the parcel
     * keep the unconverted text.
     */
    public String getLevel_name() {
        return StringUtils.INSTANCE.convertChinese(level_name);
    }

    public String getLogin_id() {
        return login_id;
    }

    public String getLoginip() {
        return loginip;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getMaxsuccessions() {
        return maxsuccessions;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getPassword() {
        return password;
    }

    public String getPrevtime() {
        return prevtime;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccessions() {
        return successions;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setLoginip(String loginip) {
        this.loginip = loginip;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setMaxsuccessions(String maxsuccessions) {
        this.maxsuccessions = maxsuccessions;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrevtime(String prevtime) {
        this.prevtime = prevtime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccessions(String successions) {
        this.successions = successions;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields raw, level_name included, with pay as the last string after discount and
     * then is_sign, days and isRegister as ints. The Parcel constructor must read them in exactly
     * this sequence, so any new field has to go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idfa);
        dest.writeString(type);
        dest.writeString(login_id);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(avatar);
        dest.writeString(level);
        dest.writeString(gender);
        dest.writeString(bio);
        dest.writeString(money);
        dest.writeString(score);
        dest.writeString(successions);
        dest.writeString(maxsuccessions);
        dest.writeString(prevtime);
        dest.writeString(logintime);
        dest.writeString(loginip);
        dest.writeString(createtime);
        dest.writeString(token);
        dest.writeString(status);
        dest.writeString(country);
        dest.writeString(level_name);
        dest.writeString(discount);
        dest.writeString(pay);
        dest.writeInt(is_sign);
        dest.writeInt(days);
        dest.writeInt(isRegister);
    }
}
