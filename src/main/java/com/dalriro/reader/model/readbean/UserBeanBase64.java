/*
 * Holds the same user values as UserBean, but each as an encoded string, and turns them into a
 * UserBean through parseToUserBean. The getters and setters store and return the encoded text
 * unchanged. Decoding happens only in parseToUserBean, which passes every value through
 * Base64Utils.decodeBase64. For is_sign, days and isRegister it then also applies
 * SafeIntParser.parseIntSafe, because UserBean keeps those three as ints. The class is
 * Serializable, so instances can be written and read with Java object serialization.
 */
package com.dalriro.reader.model.readbean;

import app.net.ip.Base64Utils;
import app.net.ip.SafeIntParser;

import java.io.Serializable;

public class UserBeanBase64 implements Serializable {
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
    private String logintime;
    private String loginip;
    private String createtime;
    private String token;
    private String status;
    private String country;
    private String level_name;
    private String discount;
    /**
     * isRegister, is_sign and days are strings here although UserBean stores them as ints; they
     * become ints only inside parseToUserBean.
     */
    private String isRegister;
    private String is_sign;
    private String days;
    /**
     * Field order here need not match UserBean's Parcel order, since values are copied by name
     * through getters and setters.
     */
    private String pay;

    /**
     * The getters return the stored encoded text, not a decoded value.
     */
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

    public String getDays() {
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

    public String getIsRegister() {
        return isRegister;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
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

    public String getPay() {
        return pay;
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

    /**
     * Reads only from the argument and never from this, so a.parseToUserBean(b) converts b and
     * ignores a's own fields; passing this converts the receiver itself. Each call builds a new
     * UserBean and fills all 29 values, so nothing carries over from an earlier result.
     */
    public UserBean parseToUserBean(UserBeanBase64 userBeanBase64) {
        // Starts from a blank UserBean, so any field not copied below would stay null or 0.
        UserBean userBean = new UserBean();
        // The 26 string fields are stored as they come out of decoding. level_name is stored
        // decoded but unconverted, because UserBean applies convertChinese only when getLevel_name
        // is read.
        userBean.setId(Base64Utils.decodeBase64(userBeanBase64.getId()));
        userBean.setIdfa(Base64Utils.decodeBase64(userBeanBase64.getIdfa()));
        userBean.setType(Base64Utils.decodeBase64(userBeanBase64.getType()));
        userBean.setLogin_id(Base64Utils.decodeBase64(userBeanBase64.getLogin_id()));
        userBean.setUsername(Base64Utils.decodeBase64(userBeanBase64.getUsername()));
        userBean.setPassword(Base64Utils.decodeBase64(userBeanBase64.getPassword()));
        userBean.setEmail(Base64Utils.decodeBase64(userBeanBase64.getEmail()));
        userBean.setMobile(Base64Utils.decodeBase64(userBeanBase64.getMobile()));
        userBean.setAvatar(Base64Utils.decodeBase64(userBeanBase64.getAvatar()));
        userBean.setLevel(Base64Utils.decodeBase64(userBeanBase64.getLevel()));
        userBean.setGender(Base64Utils.decodeBase64(userBeanBase64.getGender()));
        userBean.setBio(Base64Utils.decodeBase64(userBeanBase64.getBio()));
        userBean.setMoney(Base64Utils.decodeBase64(userBeanBase64.getMoney()));
        userBean.setScore(Base64Utils.decodeBase64(userBeanBase64.getScore()));
        userBean.setSuccessions(Base64Utils.decodeBase64(userBeanBase64.getSuccessions()));
        userBean.setMaxsuccessions(Base64Utils.decodeBase64(userBeanBase64.getMaxsuccessions()));
        userBean.setPrevtime(Base64Utils.decodeBase64(userBeanBase64.getPrevtime()));
        userBean.setLogintime(Base64Utils.decodeBase64(userBeanBase64.getLogintime()));
        userBean.setLoginip(Base64Utils.decodeBase64(userBeanBase64.getLoginip()));
        userBean.setCreatetime(Base64Utils.decodeBase64(userBeanBase64.getCreatetime()));
        userBean.setToken(Base64Utils.decodeBase64(userBeanBase64.getToken()));
        userBean.setStatus(Base64Utils.decodeBase64(userBeanBase64.getStatus()));
        userBean.setCountry(Base64Utils.decodeBase64(userBeanBase64.getCountry()));
        userBean.setLevel_name(Base64Utils.decodeBase64(userBeanBase64.getLevel_name()));
        userBean.setDiscount(Base64Utils.decodeBase64(userBeanBase64.getDiscount()));
        // pay is set here through setPay, whereas the long UserBean constructor takes no pay
        // parameter.
        userBean.setPay(Base64Utils.decodeBase64(userBeanBase64.getPay()));
        // The three int fields take two steps: the stored text is decoded first, then the decoded
        // text is parsed. So is_sign, days and isRegister in the result hold whatever int
        // SafeIntParser.parseIntSafe returns for that text.
        userBean.setIs_sign(SafeIntParser.parseIntSafe(Base64Utils.decodeBase64(userBeanBase64.getIs_sign())));
        userBean.setDays(SafeIntParser.parseIntSafe(Base64Utils.decodeBase64(userBeanBase64.getDays())));
        userBean.setIsRegister(SafeIntParser.parseIntSafe(Base64Utils.decodeBase64(userBeanBase64.getIsRegister())));

        // Only getters were called on the argument, so the source object is left unchanged and the
        // returned UserBean is a separate object.
        return userBean;
    }


    /**
     * Setters store the text as given, with no encoding or checks, so callers must pass
     * already-encoded values for parseToUserBean to decode.
     */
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

    public void setDays(String days) {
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

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public void setIs_sign(String is_sign) {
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

    public void setPay(String pay) {
        this.pay = pay;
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
}
