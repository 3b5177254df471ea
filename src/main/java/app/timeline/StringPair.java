/*
 * Holds two public strings, first and second, with no behavior.
 */
package app.timeline;

public class StringPair {

	public String first;

	public String second;
}
