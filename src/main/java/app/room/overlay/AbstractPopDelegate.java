/*
 * Forwarding banner listener base whose subclasses must supply an update step.
 */
package app.room.overlay;

public abstract class AbstractPopDelegate extends ForwardingPopListener {
    public AbstractPopDelegate(BannerVisibilityListener delegate) {
        super(delegate);
    }

    public abstract void update();
}
