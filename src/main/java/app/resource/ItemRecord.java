/*
 * Plain record of a labelled item's source, tag, flags, counts, rank and creation time.
 */
package app.resource;

public class ItemRecord {

    public String label;
    public String source; // 来源标识
    public String tag; //标签
    public int flags; // 状态标记
    public int total, count, rank; // 总量、数量、排名
    public long createdAt;
    public long recordId;

}
