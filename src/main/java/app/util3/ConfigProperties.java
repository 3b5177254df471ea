/*
 * Holds one process-wide Properties set, loaded from an Android raw resource chosen by name.
 * getInstance returns the holder's instance, which is created when the nested class first loads.
 * loadProperties must run before properties is read, because the field stays null until then.
 */
package app.util3;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ConfigProperties {

    public Properties properties;

    public Boolean ready;

    public Boolean loaded;

    public ConfigProperties() {
        ready = loaded = false;
    }

    public static ConfigProperties getInstance() {
        return ConfigProperties.PropertiesHolder.instance;
    }

    public static class PropertiesHolder {
        public static ConfigProperties instance = new ConfigProperties();
    }


    public void loadProperties(Context ctx, String fileName) {
        if (ctx == null) {
            return;
        }
        properties = new Properties();
        try {
            // getIdentifier returns 0 when no raw resource has this name. openRawResource then
            // throws, the catch prints the exception, and properties is left empty but non-null.
            int reourceId = ctx.getResources().getIdentifier(fileName, "raw", ctx.getPackageName());
            try (InputStream in = ctx.getResources().openRawResource(reourceId)) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
