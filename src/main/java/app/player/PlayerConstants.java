/*
 * Holds one fixed integer, MODE_TYPE, set to 2.
 */
package app.player;

public class PlayerConstants {


    final public static int MODE_TYPE = 2;

}
