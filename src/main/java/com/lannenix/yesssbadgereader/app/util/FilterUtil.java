/*
 * Filter keys for event attendee lists, built by joining parts with colons, so each key starts
 * with "filteringison" and some end with ":justcheckedin".
 */
package com.lannenix.yesssbadgereader.app.util;

public class FilterUtil {
    public static class EventAttendee {
        public static final String IS_ON = "filteringison";
        public static final String IS_CHECKED_IN = "justcheckedin";

        public static final String VISITOR = IS_ON + ":visitor";
        /**
         * Concatenations of constants are themselves compile-time constants, so these keys can
         * serve as switch labels; this one equals "filteringison:visitor:justcheckedin".
         */
        public static final String VISITOR_JUSTCHECKEDIN = IS_ON + ":visitor:" + IS_CHECKED_IN;
        public static final String EXHIBITOR = IS_ON + ":exhibitor";
        public static final String EXHIBITOR_JUSTCHECKEDIN = IS_ON + ":exhibitor:" + IS_CHECKED_IN;
        public static final String YESSS_STAFF = IS_ON + ":yesssstaff";
        public static final String YESSS_STAFF_JUSTCHECKEDIN = IS_ON + ":yesssstaff:" + IS_CHECKED_IN;
        public static final String PRESS = IS_ON + ":press";
        public static final String PRESS_JUSTCHECKEDIN = IS_ON + ":press:" + IS_CHECKED_IN;
        public static final String TEMP_USER = IS_ON + ":tempuser";
        public static final String TEMP_USER_JUSTCHECKEDIN = IS_ON + ":tempuser:" + IS_CHECKED_IN;
        public static final String ALL = IS_ON + ":all";
        public static final String ALL_JUSTCHECKEDIN = IS_ON + ":all:" + IS_CHECKED_IN;
    }
}
