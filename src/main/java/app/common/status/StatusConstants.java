/*
 * Declares one shared integer constant, CODE_TWO, equal to 2.
 */
package app.common.status;

public class StatusConstants {

    public static final int CODE_TWO = 2;
}
