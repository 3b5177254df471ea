package app.login.flags;

public class VerifyState {
    /**
     * Both bits are set and cleared independently by OneKeyLoginHelper's SDK callbacks.
     */
    public static int flags; // bit 1: verify enabled, bit 2: pre-login passed
}
