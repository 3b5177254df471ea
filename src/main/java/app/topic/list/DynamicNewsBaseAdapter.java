/*
 * Subclass that passes a null context and list view to the adapter.
 */
package app.topic.list;

public class DynamicNewsBaseAdapter extends DynamicNewsAdapter {
    protected DynamicNewsBaseAdapter() {
        super(null, null);
    }
}
