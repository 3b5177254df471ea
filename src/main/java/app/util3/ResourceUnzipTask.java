package app.util3;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

import app.resource.ResourceBase;

/**
 * One resource zip to unpack: the folder holding the zip (name), the folder to unpack into (url),
 * the resource and the list mode whose state it updates.
 */
public class ResourceUnzipTask {
    public String name;
    public String url;
    public ResourceBase config;
    public int mode;
    public DownloadAndZipManager.ItemListener listener;

    public ResourceUnzipTask(String name, String url, ResourceBase config, int mode) {
        this.name = name;
        this.url = url;
        this.config = config;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ResourceBase getConfig() {
        return config;
    }

    public int getMode() {
        return mode;
    }

    public DownloadAndZipManager.ItemListener getListener() {
        return listener;
    }

    public void setListener(DownloadAndZipManager.ItemListener listener) {
        this.listener = listener;
    }
}
