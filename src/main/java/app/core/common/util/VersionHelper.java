/*
 * Reads the version name of the running package from the PackageManager, or returns null if the
 * package lookup fails.
 */
package app.core.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name from its manifest.
 */
public final class VersionHelper {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
