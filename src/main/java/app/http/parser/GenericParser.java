/*
 * Deserialises a whole response into an object of the type argument V through JsonUtil.fromJson,
 * and separately reads TagCode as the returned status. onBeforeParse and onParsed are empty hooks
 * for subclasses to override; they run before and after the conversion.
 */
package app.http.parser;

import app.util3.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 泛型解析器
 */

public class GenericParser<V> extends AbstractParser {
    public V value;

    public GenericParser() {
    }

    /**
     * 解析前通知
     */
    public void onBeforeParse(String jsonString) {
    }

    /**
     * 解析完成通知
     */
    public void onParsed(V value) {
    }

    @Override
    public long parse(String jsonString) {
        onBeforeParse(jsonString);
        long tagCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("TagCode")) {
                String tag = jsonObject.getString("TagCode");
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            }
            Type superType = getClass().getGenericSuperclass();
            // The class comes from the generic superclass, so only a subclass that fixes V, such
            // as new GenericParser<Foo>(){}, supplies Foo; a plain GenericParser instance passes
            // null.
            Class<?> clazz = superType instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) superType).getActualTypeArguments()[0] : null;
            value = (V) JsonUtil.fromJson(jsonString, clazz);
            onParsed(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is converted even when TagCode is missing and the result stays -1; any
        // exception is caught and the code read so far is returned.
        return tagCode;
    }

    @Override
    public long getStatus() {
        return super.getStatus();
    }

    public V getValue() {
        return value;
    }

}
