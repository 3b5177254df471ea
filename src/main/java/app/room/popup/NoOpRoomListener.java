/*
 * Declares an abstract PopupHost implementation that adds no members of its own.
 */
package app.room.popup;

import app.popup.PopupHost;

public abstract class NoOpRoomListener implements PopupHost {
}
