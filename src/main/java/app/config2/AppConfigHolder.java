/*
 * Gives the whole app one shared AppConfig through a lazily created singleton, so the config is
 * first loaded when getInstance is first called.
 */
package app.config2;

public class AppConfigHolder {
    /**
     * Creating the holder creates the AppConfig, which reads the cache file on whichever thread
     * first calls getInstance.
     */
    public AppConfig config = new AppConfig();
    public AppConfigHolder(){
    }

    public static AppConfigHolder getInstance(){
        return SingletonHolder.instance;
    }

    public AppConfig getConfig(){
        return config;
    }

    /**
     * The JVM initializes this class only on the first getInstance call, which makes creation of
     * the single instance lazy and thread-safe.
     */
    public static class SingletonHolder {
        public static AppConfigHolder instance = new AppConfigHolder();
    }
}
