/*
 * Maps message types to small codes and packs each code with a request or response bit, in the
 * same layout as FlagMasks.
 */
package app.common;

import android.util.SparseArray;

public class TypeEncoder {

    public static SparseArray<Integer> codeMap = new SparseArray<>();

    static {
        codeMap.put(1, 1);
        codeMap.put(2, 1);
        codeMap.put(11, 1);
        codeMap.put(9, 1);
        codeMap.put(7, 2);
        codeMap.put(12, 3);
        codeMap.put(13, 4);
        codeMap.put(30, 5);
        codeMap.put(14, 6);
        codeMap.put(17, 7);
        codeMap.put(16, 8);
        codeMap.put(23, 9);
        codeMap.put(24, 10);
        codeMap.put(31, 11);
        codeMap.put(27, 12);
    }

    /**
     * Type 7 maps to 2, giving 2<<2|2 = 10, equal to FlagMasks.CODE_REQUEST_8; a type missing from
     * codeMap yields null, and unboxing it throws NullPointerException.
     */
    public static int encodeRequest(int from) {
        return codeMap.get(from) << 2 | 2 | 0;
    }

    public static int encodeResponse(int from) {
        // Type 1 maps to 1, giving 1<<2|1 = 5, equal to FlagMasks.CODE_RESPONSE_4.
        return codeMap.get(from) << 2 | 0 | 1;
    }

    public static boolean sameCode(int src1, int src2) {
        return codeMap.get(src1) == codeMap.get(src2);
    }

    /**
     * Tests bit 1 only, so 10 counts as a request and 5 does not.
     */
    public static boolean isRequest(int type) {
        return (type & 2) == 2;
    }
}
