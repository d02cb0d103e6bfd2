/*
 * Stand-in for the OneSignal push-notification SDK, which no registry reachable here serves.
 * It has exactly the members the app calls, with empty bodies: it keeps and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String newAppId) {
    }

    public static void promptForPushNotifications() {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void sendTag(String key, String value) {
    }
}
