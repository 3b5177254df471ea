/*
 * Retrofit interface with two GET calls that return RxJava Observables: one sends a query map for
 * the upload settings, the other a query map for the invite share link.
 */
package app.api;

import com.galmeto.commonbase.api.response.InviteShareBean;
import com.galmeto.commonbase.respnose.UploadCfgRsp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CommonApi {
    //上传配置
    @GET("/api/tool/resource/config")
    Observable<UploadCfgRsp> getUploadConfig(@QueryMap Map<String, Object> map);

    //邀请分享链接
    @GET("/api/activity/invite/share/url")
    Observable<InviteShareBean> getInviteShareUrl(@QueryMap Map<String, String> map);
}
