/*
 * Plain record of a range type with its start and end values.
 */
package app.room.model;

public class RangeInfo {
    public int rangeType;
    public long rangeStart;
    public long rangeEnd;
}
