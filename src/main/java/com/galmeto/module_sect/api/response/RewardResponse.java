/*
 * Carries a reward reply: BaseResponse fields plus public data with the actor, sect, role code and
 * a long showMoney amount.
 */
package com.galmeto.module_sect.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

@Keep
public class RewardResponse extends BaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
       public int actorId;
       public String actorNickName;
       public String identifyUrl;
       public int roleType; //1.帮主 2.副帮主 3.门众
       public String sectName;
       public long showMoney;
    }
}
