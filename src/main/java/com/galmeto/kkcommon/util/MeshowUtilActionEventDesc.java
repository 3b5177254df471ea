package com.galmeto.kkcommon.util;

/**
 * Readable names of the stat page ids and action ids, for the stat log lines. An id without a
 * name is shown as itself.
 */
public class MeshowUtilActionEventDesc {

    public static String getPageName(String pageId) {
        if (pageId == null) {
            return "";
        }
        switch (pageId) {
            case "21":
                return "share";
            case "300":
                return "room";
            default:
                return pageId;
        }
    }

    public static class ActionDesc {
        public static String getActionDesc(String actionId) {
            if (actionId == null) {
                return "";
            }
            switch (actionId) {
                case "97":
                    return "page leave (back)";
                case "98":
                    return "page leave";
                case "99":
                    return "page enter";
                default:
                    return actionId;
            }
        }
    }
}
