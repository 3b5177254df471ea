/*
 * Declares no members; instances carry no state or behavior.
 */
package app.resource;

public class Stub {
}
