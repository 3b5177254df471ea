package app.player.assist;

/**
 * Receives the pause and resume notifications that PlayerAssistController forwards from player
 * events.
 */
public interface PlayerHandleListener {
    void onPaused();

    void onResumed();
}
