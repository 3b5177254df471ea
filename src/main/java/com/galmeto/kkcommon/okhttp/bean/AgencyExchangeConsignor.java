/*
 * Agency nickname, number, gender and portrait, held in a Serializable object so it can go through
 * Java serialization.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AgencyExchangeConsignor implements Serializable {

    public String nickname;
    public long agencyNo;
    public int gender;
    public String portrait;

}
