/*
 * Fixed build mode; UrlUtil reads ModeSet to choose production or staging hosts.
 */
package com.lannenix.yesssbadgereader.app.util;

public class BuildUtility {
    public enum Mode {
        Staging,
        Production
    }

    public static final Mode ModeSet = Mode.Production;
}
