/*
 * Wraps one shared Gson instance, created when the class loads, for object-to-JSON and
 * JSON-to-object conversion. fromJsonType takes a reflected Type so that generic targets, such as
 * a List of a bean class, can be parsed.
 */
package app.util3;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    public static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

}
