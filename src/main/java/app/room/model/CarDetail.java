/*
 * Plain holder for one car item's fields, read and written either directly or through getters and
 * setters; no method checks or converts any value.
 */
package app.room.model;

public class CarDetail {
    public long carId;
    public String name;
    public int level;
    public int type;
    public String iconUrl;
    public String thumbUrl;
    /**
     * originalPrice has a setter but no getter, so it is read only through the public field.
     */
    public long originalPrice;
    public long price;
    public long expireTime;
    /**
     * updateTime and carId likewise have setters only and are read through their public fields.
     */
    public long updateTime;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    /**
     * Every setter stores its argument as given, with no range check on prices, levels or times.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }
}
