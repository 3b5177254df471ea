/*
 * Holds the parameters of one download: source url, save path, resource config and an integer
 * mode, all fixed at construction, plus a listener that can be set later. It only stores and
 * returns these values and checks none of them.
 */
package app.util3;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

import app.resource.ResourceBase;

public class DownloadTask{
    public DownloadAndZipManager.ItemListener listener;
    public String url;             // 下载地址
    public String savePath;        // 保存路径
    public ResourceBase config;
    public int mode;

    /**
     * filePath is kept as savePath.
     */
    public DownloadTask(String url, String filePath, ResourceBase config, int mode) {
        this.url = url;
        this.savePath = filePath;
        this.config = config;
        this.mode = mode;

    }

    public ResourceBase getConfig() {
        return config;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUrl() {
        return url;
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
