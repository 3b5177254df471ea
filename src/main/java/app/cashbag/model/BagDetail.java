/*
 * Plain data holder for one bag's details; every field is public, so it can be filled and read
 * through the accessors or directly. Each setter stores exactly what it is given, with no
 * validation or copying. Several fields, namely status, senderName, url, expireTime, remark and
 * note, have a setter but no getter, so readers use the public field.
 */
package app.cashbag.model;

import java.util.ArrayList;
import java.util.List;

public class BagDetail {
    public int rank;
    public String link;
    public int status;
    public String note;
    public String content;
    public String senderName;
    public String url;
    public long expireTime;
    public int bagId;
    public String remark;
    public String description;
    /**
     * Amount is a long while count is an int, and the class applies no unit or range to either.
     */
    public long amount;
    public int count;
    public String title;
    public String subtitle;
    /**
     * Starts as an empty ArrayList, so getItems returns a non-null list until setItems replaces
     * it. setItems keeps the passed reference as it is, so a null list or one shared with the
     * caller is stored.
     */
    public List<BagItem> items = new ArrayList<>();

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBagId() {
        return bagId;
    }

    public String getLink() {
        return link;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setBagId(int bagId) {
        this.bagId = bagId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<BagItem> getItems() {
        return items;
    }

    public void setItems(List<BagItem> items) {
        this.items = items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
