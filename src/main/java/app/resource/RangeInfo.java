/*
 * Describes one indexed range by offset and length, with a name, checksum and flags.
 */
package app.resource;

public class RangeInfo {

    public long offset;
    public String name;
    public String checksum;
    public int flags;
    public int length;
    public int index;

    /**
     * Sets all six fields in parameter order; this is the only constructor, so every value must be
     * supplied.
     */
    public RangeInfo(long offset, String name, String checksum, int flags, int length, int index) {
        this.offset = offset;
        this.name = name;
        this.checksum = checksum;
        this.flags = flags;
        this.length = length;
        this.index = index;
    }
}
