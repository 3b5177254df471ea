/*
 * Packs a message kind into the two low bits of an int and a code into the bits above, and tests
 * flags by masking.
 */
package app.common;

public class FlagMasks {

    /**
     * True only for exactly 10, so a value with any extra bit set fails.
     */
    public static boolean isCode10(int flags) {
        return FlagMasks.CODE_REQUEST_8 == flags;
    }

    public static int TYPE_NONE = 0;
    public static int TYPE_RESPONSE = 1;
    public static int TYPE_REQUEST = 2;

    /**
     * Computed once at class load from the TYPE values, giving 3; later changes to those non-final
     * fields do not update it.
     */
    public static int TYPE_MASK = TYPE_RESPONSE | TYPE_REQUEST;

    /**
     * Shift binds tighter than OR, so each code is the type plus index<<2, e.g. 2 | 4 = 6.
     */
    public static final int CODE_REQUEST_4 = TYPE_REQUEST | 1 << 2;  // 6
    public static final int CODE_REQUEST_8 = TYPE_REQUEST | 2 << 2; // 10
    public static final int CODE_REQUEST_12 = TYPE_REQUEST | 3 << 2; // 14
    public static final int CODE_REQUEST_16 = TYPE_REQUEST | 4 << 2; //18
    public static final int CODE_REQUEST_20 = TYPE_REQUEST | 5 << 2; //22
    public static final int CODE_REQUEST_24 = TYPE_REQUEST | 6 << 2; //26

    public static final int CODE_RESPONSE_4 = TYPE_RESPONSE | 1 << 2;  // 5
    public static final int CODE_NONE_4 = TYPE_NONE | 1 << 2;  // 4

    /**
     * Only the low two bits count: 14 & 3 = 2, so 14 is a request, and 5 & 3 = 1 makes 5 a
     * response.
     */
    public static boolean isTypeRequest(int flags) {
        return (flags & TYPE_MASK) == TYPE_REQUEST;
    }

    public static boolean isTypeResponse(int flags) {
        return (flags & TYPE_MASK) == TYPE_RESPONSE;
    }

    public static boolean isTypeNone(int flags) {
        return (flags & TYPE_MASK) == TYPE_NONE;
    }

    public static int typeOf(int flags) {
        return flags & TYPE_MASK;
    }
}
