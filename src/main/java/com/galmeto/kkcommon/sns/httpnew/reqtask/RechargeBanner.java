/*
 * Holds one recharge banner's image URL and the URL it opens.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

@Keep
public class RechargeBanner {
    public String imgUrl;
    public String openUrl;
}
