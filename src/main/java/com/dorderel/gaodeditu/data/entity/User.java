package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * User record. Values come either from JSON or from setters on the empty constructor.
 */
public class User implements Serializable {

    String phoneNum;
    String alias;
    String age;
    String sex;
    /**
     * Storage key of the avatar; faceUrl is where it is served.
     */
    String face;
    String faceUrl;
    /**
     * True on the first login of an account made by the code login, which has no password yet.
     */
    boolean ifRegister;
    UserInfoExtend userInfoExtend;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean getIfRegister() {
        return ifRegister;
    }

    public UserInfoExtend getUserInfoExtend() {
        return userInfoExtend;
    }

    /**
     * Missing string keys become empty strings through org.json's opt methods.
     */
    public User(JSONObject object) {
        super();
        this.phoneNum = object.optString("phoneNum");
        this.alias = object.optString("alias");
        this.age = object.optString("age");
        this.sex = object.optString("sex");
        this.face = object.optString("face");
        this.faceUrl = object.optString("faceUrl");
        this.ifRegister = object.optBoolean("ifRegister");
        JSONObject extend = object.optJSONObject("userInfoExtend");
        if (extend != null) {
            this.userInfoExtend = new UserInfoExtend();
            this.userInfoExtend.alipay = extend.optString("alipay");
            this.userInfoExtend.idNumber = extend.optString("idNumber");
        }
    }

    public User() {

    }

    /**
     * 用户扩展信息：支付宝账号与身份证号
     */
    public static class UserInfoExtend implements Serializable {

        String alipay;
        String idNumber;

        public String getAlipay() {
            return alipay;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }
}
