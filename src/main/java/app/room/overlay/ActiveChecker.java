/*
 * Reports through isActive whether something is currently active.
 */
package app.room.overlay;

public interface ActiveChecker {

    boolean isActive();
}
