/*
 * Nests share texts four deep: value, a language (english or india), room or news, then in or out.
 * Each level is a field that stays null until assigned.
 */
package com.galmeto.kkcommon.okhttp.bean;

/** Config entry with the share texts per language. */
public class ShareRelativeConfig {
    public ValueBean value;

    public static class ValueBean {
        public Language english;
        public Language india;

        /** Share texts of one language. */
        public static class Language {
            public RoomBean room;
            public NewsBean news;

            public static class RoomBean {
                public ShareRoomContent in;
                public ShareRoomContent out;
            }

            public static class NewsBean {
                public ShareNewsContent in;
                public ShareNewsContent out;
            }
        }
    }
}
