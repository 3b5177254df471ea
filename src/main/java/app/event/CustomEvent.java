package app.event;

/**
 * 自定义事件类，封装事件数据和类型。
 * @param <T> 事件携带的数据类型
 */
public class CustomEvent<T> {
    /**
     * 事件携带的数据。
     */
    public T t;
    /**
     * 事件类型标识。
     */
    public int type;
    /**
     * 事件代码，用于进一步区分事件或作为额外参数传递。
     */
    public long code;
    /**
     * 其他相关参数对象，可用于传递额外信息。
     */
    public Object other;


    /**
     * 构造函数，初始化事件类型。
     * @param type 事件类型标识。
     */
    public CustomEvent(int type) {
        this.type = type;
    }


    /**
     * 构造函数，初始化事件数据和类型。
     * @param t 事件携带的数据。
     * @param type 事件类型。
     */
    public CustomEvent(T t, int type) {
        this.t = t;
        this.type = type;
    }


    /**
     * 返回对象字符串表示。
     * @return 类的所有字段值的字符串形式。
     */
    @Override
    public String toString() {
        return ("CustomEvent{" + "t=" + this.t + ", type=" + this.type + ", code=" + this.code + ", other=" + this.other + '}');
    }
}
