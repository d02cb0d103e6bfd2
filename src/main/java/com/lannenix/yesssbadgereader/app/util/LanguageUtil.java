/*
 * Picks the language header value from the device's default locale: French, in any letter case,
 * gives "fr", and any other language gives "eng".
 */
package com.lannenix.yesssbadgereader.app.util;

import java.util.Locale;

public class LanguageUtil {
    public static String get() {
        return "fr".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? Options.FRENCH : Options.ENGLISH;
    }

    public static class Options {
        public static final String FRENCH = "fr";
        public static final String ENGLISH = "eng";
    }
}
