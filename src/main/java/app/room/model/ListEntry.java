/*
 * Plain record of a label, a count and a time value.
 */
package app.room.model;

public class ListEntry {

    public String label;//标签
    public int count;//数量
    public long time;
}
