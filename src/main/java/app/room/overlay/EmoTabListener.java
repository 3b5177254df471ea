/*
 * Declares an empty interface with no methods or constants.
 */
package app.room.overlay;

public interface EmoTabListener {
}
