/*
 * Names the indices 0, 1 and 2 as FIRST, SECOND and THIRD.
 */
package app.constants;

public class IntConstants {

    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FIRST = 0;

}
