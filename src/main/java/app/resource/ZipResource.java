/*
 * Download record for a zip, whose cache file name comes from its path and url.
 */
package app.resource;

public class ZipResource {

    public int version = 1;
    public String path;
    public String url;
    public int fileSize = -1;

    public int progress = -1;
    public boolean finished = false;

    public String getZipFileName(){
        // Equal path and url always give the same name, so a hash of 99 gives "99.zip".
        return new StringBuffer().append(hashCode()).append(".zip").toString().trim();
    }

    @Override
    public int hashCode() {
        // Only path and url enter the hash (0 for null), so version, size and progress never
        // change the file name.
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
