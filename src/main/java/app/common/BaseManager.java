package app.common;

/**
 * Base of the per-user stores (UserConfig, PushConfigStore): they read and write through the
 * app's AppSetting and clear their own state on logout.
 */
public abstract class BaseManager {
    public AppSetting appSetting = AppSetting.getInstance();

    /** Subclasses clear what they keep for the user; the base keeps nothing of its own. */
    public void logout() {
    }
}
