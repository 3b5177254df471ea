/*
 * A key string paired with a timestamp; both fields decide equality and hashing.
 */
package app.resource;

public class NamedKey {
    public String key;
    public long timestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class must match, so a ConfigInfo never equals a plain NamedKey; two null keys
        // count as equal.
        if (o == null || getClass() != o.getClass())
            return false;

        NamedKey namedKey = (NamedKey) o;
        if (timestamp != namedKey.timestamp)
            return false;
        return key != null ? key.equals(namedKey.key) : namedKey.key == null;
    }

    @Override
    public int hashCode() {
        // Combines the key's hash (0 when null) with the timestamp's folded halves, using
        // multiplier 31.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
