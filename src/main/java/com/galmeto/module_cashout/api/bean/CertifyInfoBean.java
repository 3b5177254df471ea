/*
 * Holds a user's identity-certification details: name, number, photo fields and verification
 * status. The data is kept in plain fields with getters and setters, @Keep keeps code shrinking
 * from removing or renaming the class, and only isVerifyPass adds any logic.
 */
package com.galmeto.module_cashout.api.bean;

import androidx.annotation.Keep;

@Keep
public class CertifyInfoBean {
    private String certName;
    private String certNo;
    /**
     * idPicStatus is stored as given; nothing in this class reads its value.
     */
    private int idPicStatus;
    private int verifyStatus;
    private String withdrawIdPicBack;
    private String withdrawIdPicFont;

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public int getIdPicStatus() {
        return idPicStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getWithdrawIdPicBack() {
        return withdrawIdPicBack;
    }

    public String getWithdrawIdPicFont() {
        return withdrawIdPicFont;
    }

    /**
     * Returns true only when verifyStatus is exactly 2, so the default 0 and any other value count
     * as not passed.
     */
    public boolean isVerifyPass() {
        return verifyStatus == 2;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setIdPicStatus(int idPicStatus) {
        this.idPicStatus = idPicStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setWithdrawIdPicBack(String withdrawIdPicBack) {
        this.withdrawIdPicBack = withdrawIdPicBack;
    }

    public void setWithdrawIdPicFont(String withdrawIdPicFont) {
        this.withdrawIdPicFont = withdrawIdPicFont;
    }
}
