/*
 * Passes onClose3, onGameSelected and isActive unchanged to whatever GameOverlayCallback the
 * public delegate field holds at call time; a null delegate throws on any forwarded call.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomGameInfo;

public abstract class ForwardingGameListener implements GameOverlayCallback {

    public GameOverlayCallback delegate;

    public ForwardingGameListener(GameOverlayCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClose3() {
        delegate.onClose3();
    }

    @Override
    public void onGameSelected(RoomGameInfo roomGameInfo) {
        delegate.onGameSelected(roomGameInfo);
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }
}
