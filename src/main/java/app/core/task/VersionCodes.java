/*
 * Holds version codes as mutable statics; A, B and C stay 0 until initVersionCodes runs, while D
 * already has its value.
 */
package app.core.task;

public final class VersionCodes {

    public static int VERSION_CODE_A = 0;
    public static int VERSION_CODE_B = 0;
    public static int VERSION_CODE_C = 0;
    public static int VERSION_CODE_D = 40000018;

    public static final void initVersionCodes() {
        VERSION_CODE_A = 20031005;

        VERSION_CODE_B = 20031008;

        VERSION_CODE_C = 20031006;

        VERSION_CODE_D = 40000018;
    }
}
