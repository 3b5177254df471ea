/*
 * Holds the result of MineService.getInvitationInfo, where data carries an invitation code and a
 * list of ads.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InviteResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private String invitationCode;
        /**
         * This is an unbounded wildcard list, so its elements can be read only as Object. It
         * starts empty, so getAdList() is non-null until it is set to null.
         */
        private List<?> adList = new ArrayList<>();

        public List<?> getAdList() {
            return adList;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public void setAdList(List<?> adList) {
            this.adList = adList;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }
    }
}
