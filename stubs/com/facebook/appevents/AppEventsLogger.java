/*
 * Stand-in for the app events logger of an ad-measurement SDK, which is not rebuilt here. It has
 * only the members the app calls; events are written to the log and sent nowhere.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String LOG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static void activateApp(Application application) {
        Log.i(LOG, "App activated: " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        Log.i(LOG, packageName + ": " + eventName);
    }
}
