/*
 * Pairs a phone number with its verification code in public, serializable fields.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

/**
 * 手机号码验证
 */
public class VerificationCode  implements Serializable{

    public String  phoneNum;
    public  String  verifyCode;
}
