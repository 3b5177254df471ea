/*
 * Data holder for one bag item, with type, count, price and itemId as public ints. Type has a
 * setter but no getter, so it is read through the field.
 */
package app.cashbag.model;

public class BagItem {

    public int type;
    public int count;
    public int price;
    public int itemId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
