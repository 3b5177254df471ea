/*
 * Base for downloadable resources identified by id, version and path. Those same fields produce
 * the hash that names its cache files.
 */
package app.resource;

public class ResourceBase {
    public String path;
    public long id;
    public long version;

    public int progress = -1;
    public int retries = -1;
    public boolean active = false;

    /**
     * getHashKey and getZipFileName both derive from hashCode, so a hash of 123 gives "123" and
     * "123.zip".
     */
    public String getHashKey(){
        return String.valueOf(hashCode());
    }

    public String getZipFileName(){
        return new StringBuffer().append(hashCode()).append(".zip").toString().trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class must match, so an ImageResource and a ResultResource are never equal,
        // even with the same id, version and path.
        if (o == null || getClass() != o.getClass())
            return false;

        ResourceBase that = (ResourceBase) o;
        if (id != that.id)
            return false;
        if (version != that.version)
            return false;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        // Mixes id, path and version with multiplier 31. progress, retries and active are left
        // out, so download state never changes the key or file name.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}
