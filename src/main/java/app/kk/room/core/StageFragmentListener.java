package app.kk.room.core;

/**
 * Listener the room activity keeps for its stage fragment; it declares no callbacks.
 */
public interface StageFragmentListener {
}
