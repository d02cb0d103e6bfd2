/*
 * Stand-in for the OneSignal push-notification SDK, which no registry reachable here serves.
 * It has exactly the members the app calls and only records what it was told; it sends nothing.
 */
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    private static Context appContext;
    private static String appId;
    private static boolean unsubscribeWhenDisabled;
    private static final Map<String, String> tags = new HashMap<>();

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    /** A real device would ask the user for the notification permission here. */
    public static void promptForPushNotifications() {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenDisabled = set;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }
}
