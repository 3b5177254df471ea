/*
 * Delivers a whole loaded list of items to the caller at once.
 */
package app.address.callback;

import java.util.List;

public interface ListLoadCallback<T> {
    void onListLoaded(List<T> list);
}
