/*
 * Holds a user's medal in private fields behind plain getters and setters, with no checks or
 * derived values. It is Serializable with its version id pinned to 1.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/** A medal a user holds, as the profile and room member lists give it. */
public class UserMedal implements Serializable {
    /**
     * A fixed version id keeps deserialization from rejecting data written before compatible field
     * changes; changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long medalId;
    private int medalRefId;
    private String medalTitle;
    private String medalDesc;
    private int medalType;
    private int medalLevel;
    private int familyId;
    private long leftTime;
    /**
     * isTop, isBright and lightState are ints stored as given; their setters accept any value, not
     * only 0 or 1.
     */
    private int isTop;
    private int isBright;
    private int lightState;
    /**
     * The two url fields are independent; setting one leaves the other unchanged, and either may
     * be null.
     */
    private String medalUrlSmall;
    private String medalUrlLarge;

    public long getMedalId() {
        return medalId;
    }

    public void setMedalId(long medalId) {
        this.medalId = medalId;
    }

    public int getMedalRefId() {
        return medalRefId;
    }

    public void setMedalRefId(int medalRefId) {
        this.medalRefId = medalRefId;
    }

    public String getMedalTitle() {
        return medalTitle;
    }

    public void setMedalTitle(String medalTitle) {
        this.medalTitle = medalTitle;
    }

    public String getMedalDesc() {
        return medalDesc;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    public int getMedalType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public long getLeftTime() {
        return leftTime;
    }

    /**
     * Stores leftTime unchanged; zero or negative values are not rejected here.
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsBright() {
        return isBright;
    }

    public void setIsBright(int isBright) {
        this.isBright = isBright;
    }

    public int getLightState() {
        return lightState;
    }

    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

    public String getMedalUrlSmall() {
        return medalUrlSmall;
    }

    public void setMedalUrlSmall(String medalUrlSmall) {
        this.medalUrlSmall = medalUrlSmall;
    }

    public String getMedalUrlLarge() {
        return medalUrlLarge;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setMedalUrlLarge(String medalUrlLarge) {
        this.medalUrlLarge = medalUrlLarge;
    }
}
