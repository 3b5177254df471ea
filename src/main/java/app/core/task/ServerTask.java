/*
 * Mutable record of one server operation: its operation code, result, error, timing, message, tag
 * and payload. Identity is value-based over the numeric fields and the message, while tag and
 * payload are carried along but ignored by equals and hashCode.
 */
package app.core.task;

import android.text.TextUtils;

public class ServerTask {

    public int operation;
    public int resultCode;
    public String tag;

    public long timestamp;

    /**
     * Has no setter, so it can be set only through the public field.
     */
    public long expireTime;

    public int errorCode;
    public String message;

    /**
     * Arbitrary result object, left out of equals and hashCode.
     */
    public Object payload;

    public ServerTask(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return this.operation;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }


    /**
     * Two tasks are equal when operation, result code, error code, timestamp, expire time and
     * message all match; TextUtils.equals treats two null messages as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if(obj instanceof ServerTask) {
            ServerTask other = (ServerTask) obj;

            if(other.getOperation() == this.operation
                    && other.getResultCode() == this.resultCode
                    && other.getErrorCode() == this.errorCode
                    && other.getTimestamp() == this.timestamp
                    && other.getExpireTime() == this.expireTime
                    && TextUtils.equals(other.getMessage(), this.message)) {
                eq = true;
            }
        }
        return eq;
    }

    /**
     * Uses the same fields as equals, so equal tasks hash alike; changing any of them while the
     * task is a hash map key or set element changes its bucket.
     */
    @Override
    public int hashCode() {
        int result = this.operation;
        result = 31 * result + this.resultCode;
        result = 31 * result + this.errorCode;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, as
        // Long.hashCode does; 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (this.timestamp ^ (this.timestamp >>> 32));
        result = 31 * result + (int) (this.expireTime ^ (this.expireTime >>> 32));
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        return result;
    }

    public String getTag() {
        return tag;
    }


    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setResultCode(int statusCode) {
        this.resultCode = statusCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Only the operation is printed, e.g. "ServerTask:[operation=7]".
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("ServerTask:[");
        str.append("operation=");
        str.append(this.operation);
        str.append("]");
        return str.toString();

    }
}
