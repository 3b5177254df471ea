/*
 * Holds one item's id, type, size, progress, location, state, checksum and update time.
 */
package app.resource;

public class ItemDetail {

    public long id;
    public int type;
    public long size;
    public int progress;
    public String title;
    public String url;
    public String path;
    public int state;
    public String md5;
    public long updatedAt;
}
