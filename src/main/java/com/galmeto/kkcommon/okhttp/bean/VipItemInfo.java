/*
 * Pricing entry for a VIP prop whose display name depends on dateUnit and periodOfValidity.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.R;

import app.util3.Util;

@Keep
public class VipItemInfo {
    public long originalPrice;
    public long propPrice;
    public int periodOfValidity;
    public int propId;
    public int dateUnit;

    public String getNameStr() {
        // Unit 1 uses the week string. Unit 2 uses the singular month string only for a period of
        // 1, so dateUnit 2 with period 3 formats kk_vip_months with 3. Any other unit returns "".
        if (dateUnit == 1) {
            return Util.getFormattedString(R.string.kk_vip_week, periodOfValidity);
        } else if (dateUnit == 2) {
            if(periodOfValidity == 1) {
                return Util.getFormattedString(R.string.kk_vip_month, periodOfValidity);
            }else {
                return Util.getFormattedString(R.string.kk_vip_months, periodOfValidity);
            }
        }
        return "";
    }
}
