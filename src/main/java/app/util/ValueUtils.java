/*
 * Null-safe checks for empty collections and blank strings, used to decide whether to run a
 * callback or mapper on a value or to fall back to a default.
 */
package app.util;

import app.callback.BitmapCallback;
import app.function.ValueMapper;
import app.function.ValueSupplier;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueUtils {

    public static <T> boolean isEmpty(T value) {
        // Only List, Set and Map are checked; null, arrays and every other type are never empty
        // here.
        if (value instanceof List<?>) {
            List<?> v = (List<?>) value;
            return v.size() < 1;
        } else if (value instanceof Set<?>) {
            Set<?> v = (Set<?>) value;
            return v.size() < 1;
        } else if (value instanceof Map<?, ?>) {
            Map<?, ?> v = (Map<?, ?>) value;
            return v.size() < 1;
        } else {
            return false;
        }
    }

    public static <T> boolean isBlank(T value) {
        if (value instanceof String) {
            String v = (String) value;
            // Whitespace-only strings, such as three spaces, count as blank; non-strings never do.
            return "".equals(v.trim());
        } else {
            return false;
        }
    }

    public static <T> void ifNotEmpty(T value, BitmapCallback<T> callback) {
        // Null values, blank strings and empty collections skip the callback; anything else, even
        // an empty array, is passed on.
        if(value == null) {
            return;
        }

        if (isBlank(value)) {
            return;
        }

        if (isEmpty(value)) {
            return;
        }

        callback.invoke(value);
    }

    public static <T, K> T mapOrDefault(K value, ValueMapper<T, K> mapper, ValueSupplier<T> defaultValue) {
        // A missing default falls back to the shared null supplier, so a null, blank or empty
        // value then maps to null.
        if (defaultValue == null) defaultValue = NullSupplier.INSTANCE;
        if (value == null) {
            return defaultValue.invoke();
        }

        if (isBlank(value)) {
            return defaultValue.invoke();
        }

        if (isEmpty(value)) {
            return defaultValue.invoke();
        }

        return mapper.invoke(value);
    }

    /**
     * 需要自行将返回类型指定为空值类型
     * 例如：
     *       Object o = ValueUtils.nullValue();
     */
    public static Object nullValue() {
        return null;
    }

}
