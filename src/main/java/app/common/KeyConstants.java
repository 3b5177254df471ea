/*
 * Holds a key prefix and a tag name as mutable static strings.
 */
package app.common;

public class KeyConstants {

    public static String PREFIX = "kktv.";
    public static String HOT_COMMENT_TAG = "DongTai.Hot.Comment";
}
