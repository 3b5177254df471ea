/*
 * Data holder for one bag record that ties a name, icon, quantity, timestamp and kind to the
 * BagDetail it refers to. It has plain getters and setters and applies no checks.
 */
package app.cashbag.model;

public class BagRecord {
    public String name;
    public String icon;
    public int quantity;
    public long timestamp;
    public int kind;

    public BagDetail getBagInfo() {
        return bagInfo;
    }

    public void setBagInfo(BagDetail bagInfo) {
        this.bagInfo = bagInfo;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setBagInfo or a direct
     * assignment fills it.
     */
    public BagDetail bagInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
