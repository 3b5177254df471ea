/*
 * Generic Retrofit calls in which each caller passes the full path through @Url and gets the raw
 * Gson JsonObject back in an Observable. GET sends the map as query parameters, while POST, PUT
 * and DELETE send it as the request body. DELETE is declared through @HTTP with hasBody because
 * Retrofit's @DELETE takes no body.
 */
package app.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface JsonApi {
    //获取
    @GET()
    Observable<JsonObject> getJson(@Url String url, @QueryMap Map<String, Object> map);

    //提交
    @POST()
    Observable<JsonObject> postJson(@Url String url, @Body Map<String, Object> map);

    //更新
    @PUT()
    Observable<JsonObject> putJson(@Url String url, @Body Map<String, Object> map);

    //删除
    @HTTP(method = "DELETE", hasBody = true)
    Observable<JsonObject> deleteJson(@Url String url, @Body Map<String, Object> map);
}
