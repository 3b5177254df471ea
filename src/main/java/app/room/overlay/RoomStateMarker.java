/*
 * Marker interface declaring nothing; implementing it adds just this type.
 */
package app.room.overlay;

public interface RoomStateMarker {
}
