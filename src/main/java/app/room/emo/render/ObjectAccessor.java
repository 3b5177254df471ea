/*
 * Implements ValueCallback with an invoke that ignores the value it receives.
 */
package app.room.emo.render;

import app.callback.ValueCallback;

public class ObjectAccessor implements ValueCallback {
    public static final String getTag(ObjectAccessor instance) {
        throw null;
    }

    public static final String getLabel(ObjectAccessor instance) {
        throw null;
    }

    @Override
    public void invoke(Object value) {
    }

}
