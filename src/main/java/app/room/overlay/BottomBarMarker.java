/*
 * Declares no members, so implementing it only tags a type.
 */
package app.room.overlay;

public interface BottomBarMarker {
}
