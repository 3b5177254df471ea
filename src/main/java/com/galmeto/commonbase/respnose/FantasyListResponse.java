/*
 * Extends the base response with a field-less data payload and an integer message count.
 */
package com.galmeto.commonbase.respnose;

import com.galmeto.commonservice.base.bean.BaseResponse;

public class FantasyListResponse extends BaseResponse {
    public FantasyListData data;
    public int messageCount;

    public static class FantasyListData {
    }
}
