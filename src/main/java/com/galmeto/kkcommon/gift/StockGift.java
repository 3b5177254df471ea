package com.galmeto.kkcommon.gift;

/**
 * A gift from the user's backpack: the gift plus how many the user holds and, for activity gifts,
 * the daily allowance and refill timing.
 */
public class StockGift extends Gift {
    private long giftCount;
    /** How many the user got today. */
    private int getToday;
    private int maxPerDay;
    private int maxKeep;
    private boolean activityGift;
    private int reset;
    private String toast;
    private String desc;
    /** Refill interval of an activity gift, in seconds. */
    private long interval;
    /** When the last one was handed out, in ms. */
    private long lastTime;
    private long sendPrice;

    public StockGift() {
    }

    /** A stock entry for a catalogue gift, copying what the catalogue knows. */
    public StockGift(Gift gift) {
        setId(gift.getId());
        setName(gift.getName());
        setPrice(gift.getPrice());
        setUnit(gift.getUnit());
        setCategoryId(gift.getCategoryId());
        setCategoryName(gift.getCategoryName());
        setLuxury(gift.getLuxury());
        setIcon(gift.getIcon());
        setVersion(gift.getVersion());
        setVersionKey(gift.getVersionKey());
        setNotice(gift.getNotice());
        setDetail(gift.getDetail());
        setGiftDetailType(gift.getGiftDetailType());
        setLight(gift.isLight());
    }

    /** Adds the counts of another entry of the same gift to this one. */
    public void merge(StockGift other) {
        if (other == null) {
            return;
        }
        giftCount += other.giftCount;
        getToday += other.getToday;
    }

    /** Share of today's allowance already handed out, 0 to 100. */
    public long getProgress() {
        if (maxPerDay <= 0) {
            return 0;
        }
        return Math.min(100, getToday * 100L / maxPerDay);
    }

    public long getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(long giftCount) {
        this.giftCount = giftCount;
    }

    public int getGetToday() {
        return getToday;
    }

    public void setGetToday(int getToday) {
        this.getToday = getToday;
    }

    public int getMaxPerDay() {
        return maxPerDay;
    }

    public void setMaxPerDay(int maxPerDay) {
        this.maxPerDay = maxPerDay;
    }

    public int getMaxKeep() {
        return maxKeep;
    }

    public void setMaxKeep(int maxKeep) {
        this.maxKeep = maxKeep;
    }

    public boolean isActivityGift() {
        return activityGift;
    }

    public void setActivityGift(boolean activityGift) {
        this.activityGift = activityGift;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(long sendPrice) {
        this.sendPrice = sendPrice;
    }
}
