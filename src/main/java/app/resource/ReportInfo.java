/*
 * Record of a reported file: kind, url, path, title, total size, level and start and end times,
 * exposed through public fields and accessors.
 */
package app.resource;

public class ReportInfo {

    public int kind;
    public String url;
    public String filePath;
    public String title;
    /**
     * Held as a long, so sizes above the int range fit.
     */
    public long totalSize;
    public int level;
    public long startTime;
    /**
     * startTime and endTime are stored as given; nothing here checks their order or computes a
     * duration from them.
     */
    public long endTime;

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * url has a getter but no setter, so callers assign it through the public field.
     */
    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
