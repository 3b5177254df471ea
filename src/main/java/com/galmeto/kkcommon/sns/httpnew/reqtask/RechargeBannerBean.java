/*
 * Holds a response's value list of RechargeBanner entries.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RechargeBannerBean  {
    public List<RechargeBanner> value;
}
