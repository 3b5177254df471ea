/*
 * Plain record of a download's title, cover, size, status, progress, error code and speed.
 */
package app.resource;

public class DownloadInfo {

    public String title;
    public String coverUrl;
    public int status;
    public long sizeBytes;
    public int progress;
    public int type;
    public int errorCode;
    public int speed;
}
