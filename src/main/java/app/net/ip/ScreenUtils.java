/*
 * Finds the system's status-bar and navigation-bar dimensions by resource name in the android
 * package and returns them in pixels. A getIdentifier result of 0 means the device has no such
 * resource, so the method returns 0.
 */
package app.net.ip;

import android.content.res.Resources;

/**
 * Heights of the system bars, from the system's resources.
 */
public final class ScreenUtils {

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
