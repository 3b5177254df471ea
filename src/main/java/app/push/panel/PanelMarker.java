/*
 * Empty marker interface with no methods; it carries only a type.
 */
package app.push.panel;

public interface PanelMarker {
}
