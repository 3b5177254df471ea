/*
 * Integer mode flags handed to MMKV when a store is opened.
 */
package app.product;

public class ProcessMode {
    public final static int SINGLE_PROCESS = 0;
    public final static int MULTI_PROCESS = 0x2;
}
