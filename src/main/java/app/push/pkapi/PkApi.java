/*
 * Parameterless GET of the PK info endpoint, emitting a PkInfoBean.
 */
package app.push.pkapi;

import com.galmeto.meshow.push.bean.PkInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PkApi {

    @GET("/api/activity/pk/info")
    Observable<PkInfoBean> fetchPkInfo();
}
