/*
 * Holds a name, a URL and a ZipResource for one zip job, plus an unzip callback that stays null
 * until setListener is called.
 */
package app.util3;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

import app.resource.ZipResource;

public class ApngZipTask {
    public final String TAG = "BoxApngZip";

    public ZipResource task;
    public String url;
    public String name;
    public DownloadAndZipManager.UnzipCallback listener;


    /**
     * The arguments are stored without checks, so null values are kept as given.
     */
    public ApngZipTask(String name, String url, ZipResource task) {
        this.name = name;
        this.url = url;
        this.task = task;
    }

    public ZipResource getTask() {
        return this.task;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() { return this.name; }

    public DownloadAndZipManager.UnzipCallback getListener() {
        return this.listener;
    }

    public void setListener(DownloadAndZipManager.UnzipCallback listener) {
        this.listener = listener;
    }
}
