/*
 * Record row whose identity is recordId alone.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class AgencyRecordBean {
    public long recordId;
    public int status;
    public long gems;
    public long dollar;
    public long create_time;
    public String nickname;
    public long agencyNo;
    public long localCurrency;
    public int localType;
    public int canAppeal;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AgencyRecordBean)) return false;
        AgencyRecordBean that = (AgencyRecordBean) o;
        return recordId == that.recordId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordId);
    }
}
