/*
 * Holds one price option (id, type, price, month count). clone returns a field-by-field copy, and
 * @Keep asks the Android shrinker to keep the class and its members.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class VoicePartyThemePriceInfo implements Cloneable {

    public int priceId;
    public int type;
    public long price;// 价格
    public int num;//月数

    @Override
    public VoicePartyThemePriceInfo  clone() {
        VoicePartyThemePriceInfo clone = null;
        try {
            clone = (VoicePartyThemePriceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
