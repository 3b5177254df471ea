package app.net.api.url;

import java.util.HashMap;
import java.util.Map;

/**
 * Named domains the modules register at start (name to base url).
 */
public class UrlManager {

    private static final UrlManager INSTANCE = new UrlManager();

    private final Map<String, String> domains = new HashMap<>();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putDomain(String name, String url) {
        domains.put(name, url);
    }
}
