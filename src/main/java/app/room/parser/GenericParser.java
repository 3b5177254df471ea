/*
 * Turns the whole wrapped JSON into one object of the class given as the type argument, converting
 * it through JsonUtil in parseObject.
 */
package app.room.parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * resolve by generic type
 * eg : GenericParser<T>
 */
@NBSInstrumented
public class GenericParser<T> extends JsonModel {
    public T data;

    public GenericParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The class comes from the runtime class's direct generic superclass, so data is filled only
     * for a subclass such as one extending GenericParser<Foo>; otherwise data stays null.
     */
    public void parseObject() {
        Type superClass = this.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Class<?> classT = (Class<?>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            data = (T) JsonUtil.fromJson(json.toString(), classT);
        }
    }

    public void afterParse() {

    }
}
