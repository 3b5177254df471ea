/*
 * Generic pair of a value of type T and an int index.
 */
package app.dynamic.detail;

public class IndexedItem<T> {

    public T value;
    public int index;

    public IndexedItem(T t, int i) {
        this.value = t;
        this.index = i;
    }
}
