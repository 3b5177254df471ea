/*
 * Null and emptiness tests, with callback forms. A value counts as empty when it is null, a String
 * that is blank after trim, or a List, Set or Map of size zero. Anything else, including arrays
 * and other object types, counts as non-empty.
 */
package app.util3;

import app.callback.ValueCallback;
import app.callback.VoidCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 空值判断
 */
public class EmptyUtil {


    /**
     * 集合、MAP等的数量小于1都返回true
     *
     * @param obj 目标对象
     * @param <T> 泛型
     * @return 对象为空返回true, 否则返回false
     */
    public static <T> boolean isEmptyObject(T obj) {
        // Only these three interfaces are checked, so an empty array, or an empty Queue that is
        // not a List, returns false.
        if (obj instanceof List) {
            return ((List) obj).size() < 1;
        } else if (obj instanceof Set) {
            return ((Set) obj).size() < 1;
        } else if (obj instanceof Map) {
            return ((Map) obj).size() < 1;
        }
        return false;
    }

    /**
     * 字符串为空判断
     *
     * @param obj 目标对象
     * @param <T> 泛型
     * @return 字符串为空返回true, 否则返回false
     */
    public static <T> boolean isBlankString(T obj) {
        // trim strips leading and trailing characters up to U+0020, so a string of only spaces or
        // tabs counts as blank; non-String values return false.
        if (obj instanceof String)
            return "".equals(((String) obj).trim());
        return false;
    }

    public static <T> void ifEmpty(T obj, VoidCallback voidCallback) {
        if (obj == null) {
            voidCallback.invoke();
        } else if (isBlankString(obj)) {
            voidCallback.invoke();
        } else if (isEmptyObject(obj)) {
            voidCallback.invoke();
        }
    }

    public static <T> void ifNotEmpty(T obj, ValueCallback<T> valueCallback) {
        if (obj == null) {
            return;
        } else if (isBlankString(obj)) {
            return;
        } else if (isEmptyObject(obj)) {
            return;
        }
        valueCallback.invoke(obj);
    }

    /**
     * Runs exactly one of the two callbacks: voidCallback for null, blank or empty values, and
     * valueCallback with the value otherwise.
     */
    public static <T> void ifEmptyElse(T obj, ValueCallback<T> valueCallback, VoidCallback voidCallback) {
        if (obj == null) {
            voidCallback.invoke();
        } else if (isBlankString(obj)) {
            voidCallback.invoke();
        } else if (isEmptyObject(obj)) {
            voidCallback.invoke();
        } else {
            valueCallback.invoke(obj);
        }
    }

    public static <T> boolean isNull(T obj) {
        return obj == null;
    }
}
