/*
 * Base for responses whose status code Gson may read from any of four JSON names.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    @SerializedName(value = "TagCode", alternate = {"errorCode", "ErrTag", "code"})
    public long code;

    /**
     * Only 0 counts as success, and a reply missing all four names also leaves code at 0.
     */
    public boolean isSuccess(){
        return code == 0;
    }
}
