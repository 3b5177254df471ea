package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * Reply of PUT /api/tool/message/tag/read (mark all messages read); callers read nothing but the
 * envelope.
 */
@Keep
public class AlreadyBean extends BaseResponse {
}
