package e.w.m.marker;

/**
 * Marker interface.
 */
public interface Marker {
}
