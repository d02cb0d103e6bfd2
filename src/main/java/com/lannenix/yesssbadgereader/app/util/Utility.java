/*
 * A single global flag, false at start, that any code may set.
 */
package com.lannenix.yesssbadgereader.app.util;

public class Utility {

    public static boolean checkPolicyMode = false;
}
