/*
 * Wraps a draw result: BaseResponse fields plus a public data whose one flag, isWin, reads false
 * until set; DataBean implements Serializable, so it can be passed on its own where Java
 * serialization is needed.
 */
package com.galmeto.module_sect.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;

@Keep
public class DrawResponse extends BaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        private boolean isWin;

        public boolean isWin() {
            return isWin;
        }

        public void setWin(boolean win) {
            isWin = win;
        }
    }
}
