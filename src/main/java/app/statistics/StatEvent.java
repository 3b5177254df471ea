/*
 * A single statistics event whose toString renders it as one record for upload, filling the
 * session id, version code and channel id from the StatManager singleton at render time.
 * StatManager.insertQueue fills the fields by position rather than by name: count holds the event
 * type, timestamp the default duration, extra the clock time in milliseconds and duration the
 * running sequence number.
 */
package app.statistics;

import android.text.TextUtils;

public class StatEvent {

    public String action;

    public int duration;

    public String extra;

    public int count;

    public String pageName;

    public String remark;

    public String itemId;

    public String referrer;

    public long timestamp;

    public String clientInfo;

    public String getAction() {
        return action;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public int getCount() {
        return count;
    }

    public String getPageName() {
        return pageName;
    }

    public String getRemark() {
        return remark;
    }

    public String getItemId() {
        return itemId;
    }

    public String getReferrer() {
        return referrer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setClientInfo(String info) {
        this.clientInfo = info;
    }

    /**
     * Both null and empty strings become "", so absent values never print as the word null.
     */
    public final String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public String toString() {
        // Every record has 13 values joined by 12 | separators and ends with ;, and empty fields
        // keep their separators so each value stays at a fixed position; unset numbers print as 0.
        StringBuilder scb = new StringBuilder();
        scb.append(timestamp).append("|");
        // getInstance creates the manager if none exists yet, so a fresh one prints an empty
        // session id, version 0 and channel 0.
        scb.append(StatManager.getInstance().getSessionId()).append("|");
        scb.append(nullToEmpty(referrer)).append("|");
        scb.append(count).append("|");
        scb.append(nullToEmpty(pageName)).append("|");
        scb.append(nullToEmpty(action)).append("|");
        scb.append(nullToEmpty(remark)).append("|");
        scb.append(nullToEmpty(extra)).append("|");
        scb.append(StatManager.getInstance().getVersionCode()).append("|");
        scb.append(nullToEmpty(clientInfo)).append("|");
        scb.append(nullToEmpty(itemId)).append("|");
        scb.append(StatManager.getInstance().getChannelId()).append("|");
        scb.append(duration).append(";");
        return scb.toString();
    }
}
