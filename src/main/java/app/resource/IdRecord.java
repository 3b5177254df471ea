/*
 * Describes one item by type, id, status, name, url and size; equality and hashing rest on id
 * alone.
 */
package app.resource;

public class IdRecord {

    public int type;
    public long id;
    public int status;
    public String name, url;
    public long size;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class must match, so a subclass instance never equals an IdRecord.
        if (o == null || IdRecord.class != o.getClass())
            return false;

        IdRecord idRecord = (IdRecord) o;
        return id == idRecord.id;
    }

    @Override
    public int hashCode() {
        // XORs the id's high and low halves, giving the same value as Long.hashCode.
        return (int) (id ^ (id >>> 32));
    }
}
