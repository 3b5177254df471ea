/*
 * Holds one shared int constant, CONST_VALUE, equal to 2.
 */
package app.core;

public class AppConstants {

    public static final int CONST_VALUE = 2;
}
