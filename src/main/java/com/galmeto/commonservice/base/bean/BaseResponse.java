/*
 * Carries the error code and message shared by the response beans that extend it.
 */
package com.galmeto.commonservice.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseResponse implements Serializable {
    //错误码
    public long errorCode;
    //具体返回的错误信息
    public String msg;
}
