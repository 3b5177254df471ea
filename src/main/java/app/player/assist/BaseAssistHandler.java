package app.player.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.assist.RelationAssist;

/**
 * Base of a process-wide player controller: it builds its player and hears its events.
 */
public abstract class BaseAssistHandler {

    public abstract RelationAssist createAssist();

    /** Called after the player has been reset. */
    public abstract void onReset();

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onExtraEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int errorCode, Bundle bundle);

    public void resetAssist() {
        onReset();
    }
}
