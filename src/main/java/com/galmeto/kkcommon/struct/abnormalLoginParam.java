/*
 * Serializable holder for one login attempt's inputs, with a toString that prints every field.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class abnormalLoginParam implements Serializable {
    public String account;
    public String pwd;
    public int loginType;
    public boolean isManual;
    public String verifyCode;//验证码

    public String phoneNum;
    public long userId;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null one prints as account='null'; verifyCode
        // comes last although it is declared before phoneNum.
        return "abnormalLoginParam{" +
                "account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", loginType=" + loginType +
                ", isManual=" + isManual +
                ", phoneNum='" + phoneNum + '\'' +
                ", userId=" + userId +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }

}
