/*
 * Two global flags, both false at start, that any code may set or clear.
 */
package com.lannenix.yesssbadgereader.app.singleton;

public class Actions {
    public static boolean ContactAdded = false;
    public static boolean EventModified = false;
}
