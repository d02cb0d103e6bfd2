/*
 * Initializes the OneSignal push SDK at app start, registers the app id, asks the user for
 * notification permission and tags the device with the build mode value.
 */
package com.lannenix.yesssbadgereader;

import android.app.Application;

import com.onesignal.OneSignal;
import com.lannenix.yesssbadgereader.app.util.BuildUtility;

// Sets up push notifications when the app is created
public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.sendTag("AppEnvironment", "" + BuildUtility.ModeSet + "");
    }

}
