/*
 * Generic event for EventBus.postCustom that pairs a typed payload with an int type tag, a result
 * code and a free extra object.
 */
package app.message;

/**
 * 项目自定义的消息
 */
public class CustomEvent<T> {
    // 扩展数据
    public T payload;
    // 数据标识
    public int type;
    // 数据返回码
    public long code;

    // 其它
    public Object other;
    
    public CustomEvent(int type) {
        this.type = type;
    }

    public CustomEvent(T payload, int type) {
        this.payload = payload;
        this.type = type;
    }

    /**
     * Delegates to the two-argument constructor, then sets code; the other constructors leave code
     * at 0.
     */
    public CustomEvent(T payload, int type, long resultCode) {
        this(payload, type);
        this.code = resultCode;
    }

    @Override
    public String toString() {
        return "CustomEvent{" + "t=" + payload + ", type=" + type + ", code=" + code + ", other=" + other + "}";
    }
}
