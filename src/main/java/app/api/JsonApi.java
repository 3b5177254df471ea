package app.api;

import com.google.gson.JsonObject;

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface JsonApi {
    //获取
    @GET()
    l_2<JsonObject> getJson(@Url String url, @QueryMap Map<String, Object> map);

    //提交
    @POST()
    l_2<JsonObject> postJson(@Url String url, @Body Map<String, Object> map);

    //更新
    @PUT()
    l_2<JsonObject> putJson(@Url String url, @Body Map<String, Object> map);

    //删除
    @DELETE()
    l_2<JsonObject> deleteJson(@Url String url, @Body Map<String, Object> map);
}
