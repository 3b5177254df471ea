// Stand-in for JShare (JiGuang share): the outcome of an authorization or user info request.
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

public interface AuthListener {

    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
