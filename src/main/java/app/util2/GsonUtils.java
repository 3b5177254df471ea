/*
 * Converts objects to and from JSON with Gson instances from createGson, which registers
 * ObjectTypeAdapter for the exact type Map<String, Object>. toJson and fromJson reuse the static
 * instance, while toMap and fromJsonList build a fresh one per call.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    public static Gson gson;

    static {
        gson = createGson();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Map<String, Object> toMap(Object object) {
        Gson g = createGson();
        // Round-trips the object through a JSON string so the registered adapter decides how the
        // map values are read.
        return g.fromJson(
                g.toJson(object),
                new TypeToken<Map<String, Object>>() {
                }.getType()
        );
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        Gson g = createGson();
        List<T> list = new ArrayList<>();
        // getAsJsonArray throws IllegalStateException when the top-level JSON is not an array; an
        // empty array gives an empty list.
        JsonArray arry = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement jsonElement : arry) {
            list.add(g.fromJson(jsonElement, clazz));
        }
        return list;
    }

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(
                new TypeToken<Map<String, Object>>() {
                }.getType(),
                new ObjectTypeAdapter()
        );
        return builder.create();
    }
}
