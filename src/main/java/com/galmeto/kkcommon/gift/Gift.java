/*
 * Holds one catalogue gift as getters and setters over the gift-list fields, plus two client-side
 * values: the resource's version key and whether the panel lights it. equals and hashCode use only
 * the id, so a set or map keeps one entry per id even when price or version differ. getAPNGName
 * combines id and version into the animation's file name, and getAPNGPath places that name under
 * Global.giftDir.
 */
package com.galmeto.kkcommon.gift;

import com.galmeto.kkcommon.Global;

/**
 * A gift of the catalogue, filled from the gift list (see GiftListParser). Two gifts are the
 * same gift when their ids match.
 */
public class Gift {
    /**
     * The gift's key: equals, hashCode and the APNG file name all read it.
     */
    private int id;
    private long price;
    private String name;
    private String unit;
    private int categoryId;
    private String categoryName;
    private int belong;
    private int luxury;
    private int icon;
    private int officialtop;
    private boolean inVideo;
    private int screenType;
    private int hasMusic;
    public int svgShowType;
    /**
     * Resource version; it is part of the APNG file name, so a changed version points at a new
     * file.
     */
    private long version;
    private int appId;
    private int valid;
    private String notice;
    private int giftDetailType;
    private int richLevel;
    private String detail;
    private double actorDivideRate;
    private int isScrawlGift;
    private int[] multiLevel;
    /** Key of the gift's resource in version.txt. */
    private String versionKey;
    /** Lit in the panel (a gift the room asks for). */
    private boolean light;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public int getLuxury() {
        return luxury;
    }

    public void setLuxury(int luxury) {
        this.luxury = luxury;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getOfficialtop() {
        return officialtop;
    }

    public void setOfficialtop(int officialtop) {
        this.officialtop = officialtop;
    }

    public boolean isInVideo() {
        return inVideo;
    }

    public void setInVideo(boolean inVideo) {
        this.inVideo = inVideo;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getHasMusic() {
        return hasMusic;
    }

    public void setHasMusic(int hasMusic) {
        this.hasMusic = hasMusic;
    }

    public int getSvgShowType() {
        return svgShowType;
    }

    public void setSvgShowType(int svgShowType) {
        this.svgShowType = svgShowType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getGiftDetailType() {
        return giftDetailType;
    }

    public void setGiftDetailType(int giftDetailType) {
        this.giftDetailType = giftDetailType;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getActorDivideRate() {
        return actorDivideRate;
    }

    public void setActorDivideRate(double actorDivideRate) {
        this.actorDivideRate = actorDivideRate;
    }

    /**
     * Only the stored value 1 counts as true; 0, 2 or a negative value all read as false.
     */
    public boolean isScrawlGift() {
        return isScrawlGift == 1;
    }

    public void setIsScrawlGift(int isScrawlGift) {
        this.isScrawlGift = isScrawlGift;
    }

    public int[] getMultiLevel() {
        return multiLevel;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through
     * getMultiLevel.
     */
    public void setMultiLevel(int[] multiLevel) {
        this.multiLevel = multiLevel;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public void setVersionKey(String versionKey) {
        // Not part of equals, so two gifts with one id but different keys are still equal.
        this.versionKey = versionKey;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    /** File name of the gift's APNG animation, for example "1200_3.png". */
    public String getAPNGName() {
        // The long version is printed in full; id 7 with version 0 gives 7_0.png, so a gift
        // without a version still gets a file name.
        return id + "_" + version + ".png";
    }

    /** Where the APNG animation is kept, in the gift folder. */
    public String getAPNGPath() {
        // Global.giftDir ends with a separator, so the name is appended directly; the path follows
        // whichever root initFolders last chose.
        return Global.giftDir + getAPNGName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also matches subclasses such as StockGift, so a backpack entry equals the
        // catalogue gift with the same id; null fails the check.
        return o instanceof Gift && ((Gift) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps it consistent with equals comparing only ids.
        return id;
    }

    @Override
    public String toString() {
        // Prints only the id, name and luxury for logs; the other fields are left out.
        return "Gift{id=" + id + ", name=" + name + ", luxury=" + luxury + "}";
    }
}
