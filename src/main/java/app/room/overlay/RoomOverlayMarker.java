/*
 * Empty marker interface with no methods, for types that opt in.
 */
package app.room.overlay;

public interface RoomOverlayMarker { }
