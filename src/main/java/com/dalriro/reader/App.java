/*
 * Keeps the Application instance in a static field once onCreate runs, then starts the app-events
 * logger, so code without its own Context can still reach one.
 */
package com.dalriro.reader;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.facebook.appevents.AppEventsLogger;

public class App extends Application {

    public static final String crashLogPath =
            Environment.getExternalStorageDirectory().getPath() + "/crash_log/";

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppEventsLogger.activateApp(this);
    }
}
