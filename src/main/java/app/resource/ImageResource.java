/*
 * Adds checksum, size, duration, file and thumbnail details to a ResourceBase record.
 */
package app.resource;

public class ImageResource extends ResourceBase {

    public String md5;
    public long fileSize;
    public long duration;
    public String suffix;
    public String localPath;
    public String description;
    public String thumbnailUrl;

    public String getPngFileName() {
        // Names the file after ResourceBase.hashCode(), so a hash of 42 gives "42.png" and a hash
        // of -7 gives "-7.png".
        return new StringBuffer().append(hashCode()).append(".png").toString().trim();
    }
}
