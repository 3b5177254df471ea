/*
 * Response bean with exchange limits and ratios that can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor are two halves of one byte format, and
 * CREATOR is what the framework calls to rebuild an instance from that format.
 */
package com.galmeto.kkcommon.okhttp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The code field inherited from BaseResponse is written to the parcel along with the fields below,
 * so an unparcelled copy keeps its code.
 */
@Keep
public class AgencyExchangeConfigInfo extends BaseResponse implements Parcelable {

    public int canExchange;
    public float dollarExchangeRatio;
    public float localExchangeRatio;
    public int localType;
    public long minValue;
    public long maxValue;
    public int remainCount;

    public AgencyExchangeConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.canExchange);
        dest.writeFloat(this.dollarExchangeRatio);
        dest.writeFloat(this.localExchangeRatio);
        dest.writeInt(this.localType);
        dest.writeLong(this.minValue);
        dest.writeLong(this.maxValue);
        dest.writeInt(this.remainCount);
        dest.writeLong(this.code);
    }

    public AgencyExchangeConfigInfo(Parcel in) {
        this.canExchange = in.readInt();
        this.dollarExchangeRatio = in.readFloat();
        this.localExchangeRatio = in.readFloat();
        this.localType = in.readInt();
        this.minValue = in.readLong();
        this.maxValue = in.readLong();
        this.remainCount = in.readInt();
        this.code = in.readLong();
    }

    public static final Creator<AgencyExchangeConfigInfo> CREATOR = new Creator<AgencyExchangeConfigInfo>() {
        @Override
        public AgencyExchangeConfigInfo createFromParcel(Parcel source) {
            return new AgencyExchangeConfigInfo(source);
        }

        @Override
        public AgencyExchangeConfigInfo[] newArray(int size) {
            return new AgencyExchangeConfigInfo[size];
        }
    };
}
