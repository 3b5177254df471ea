/*
 * Holds a key, index, text and flag for one list entry; equals and hashCode use key alone.
 */
package app.mine.model;

public class ItemEntry {
    public int key;
    public int index;
    public String text;
    public int flag;

    public ItemEntry(int k, int index, String text, int flag) {
        key = k;
        this.index = index;
        this.text = text;
        this.flag = flag;
    }

    /**
     * A key-only entry has null text and zero for the other ints, yet it still equals any full
     * entry that shares its key.
     */
    public ItemEntry(int k) {
        key = k;
    }

    @Override
    public int hashCode() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || ItemEntry.class != obj.getClass()) {
            return false;
        } else {
            return key == ((ItemEntry) obj).key;
        }
    }
}
