/*
 * Process-wide holder of one flags value, created lazily through a nested holder class.
 */
package app.common;

public class SwitchState {

    /**
     * Starts as encodeResponse(1), which is 1<<2|1 = 5, so isResponse is true until setFlags
     * stores a value with bit 1 set.
     */
    public int flags = TypeEncoder.encodeResponse(1);

    public static class InstanceHolder {
        public static final SwitchState INSTANCE = new SwitchState();

        public static SwitchState getInstance() {
            return INSTANCE;
        }
    }

    public static SwitchState getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isResponse() {
        return !TypeEncoder.isRequest(flags);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
