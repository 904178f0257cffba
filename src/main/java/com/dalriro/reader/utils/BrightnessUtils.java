/*
 * Changes only this activity's window, by writing the attribute and setting it back.
 * setAutoBrightness passes BRIGHTNESS_OVERRIDE_NONE, so the window follows the system level again.
 */
package com.dalriro.reader.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the brightness of an activity's window, not the system's.
 */
public class BrightnessUtils {

    public static void setAutoBrightness(Activity activity) {
        setScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * @param brightness 0 to 255
     */
    public static void setBrightness(Activity activity, int brightness) {
        // The window takes a fraction from 0 to 1. Dividing by the float 255f keeps the fraction,
        // so 128 gives about 0.5 instead of 0.
        setScreenBrightness(activity, brightness / 255f);
    }

    private static void setScreenBrightness(Activity activity, float screenBrightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        activity.getWindow().setAttributes(lp);
    }
}
