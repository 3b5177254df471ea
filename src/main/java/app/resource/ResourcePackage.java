/*
 * Describes a downloadable package by path, version, checksum, url and size, with flags for
 * forced, installed and deleted state and a retry count. Equality and hashing use versionCode,
 * sizeBytes, lastModified and path. The zip and bundle file names come from that hash, so a
 * package keeps its file names until one of those four fields changes.
 */
package app.resource;

import android.text.TextUtils;

public class ResourcePackage {
    public String path;
    public int versionCode;
    public String title;
    public String md5;
    public long lastModified;
    public String url;
    public int sizeBytes;
    public boolean forced;
    public int status = -1;
    public boolean installed;
    public boolean deleted = false;
    public int retryCount;

    /**
     * Takes the last slash-separated segment and returns its text before the first dot, so
     * "a/b/res.v2.zip" gives "res". A null or empty path gives "", and so does "/", which splits
     * into no segments.
     */
    public String getNameFromPath(){
        if(!TextUtils.isEmpty(path)) {
            String[] segments = path.split("/");
            if (segments != null && segments.length > 0) {
                String[] pieces = segments[segments.length - 1].split("\\.");
                if (pieces != null && pieces.length > 0) {
                    return pieces[0];
                }
            }
        }
        return "";
    }

    public String getZipFileName () {
        return new StringBuffer().append(hashCode()).append(".zip").toString().trim();
    }

    public String getBundleFileName () {
        return new StringBuffer().append(hashCode()).append(".bundle").toString().trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class must match, so subclass instances never compare equal to a
        // ResourcePackage.
        if (o == null || ResourcePackage.class != o.getClass())
            return false;

        ResourcePackage that = (ResourcePackage) o;
        if (versionCode != that.versionCode)
            return false;
        if (sizeBytes != that.sizeBytes)
            return false;
        if (lastModified != that.lastModified)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // int 无符号右移 32 位即不移位，此项恒为 0
        int result = versionCode ^ (versionCode >>> 32);
        // Path, sizeBytes and lastModified's folded halves are then mixed in with multiplier 31,
        // covering the same fields equals compares.
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + sizeBytes;
        result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
        return result;
    }
}
