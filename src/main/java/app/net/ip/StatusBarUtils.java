/*
 * Changes an Activity's status bar and navigation bar by setting or clearing bits in the decor
 * view's system UI visibility. Each public method picks a mask and passes it to addSystemUiFlags,
 * which ORs it in, or to clearSystemUiFlags, which masks it out, so flags set by other callers are
 * kept. transparentStatusBar also lets content draw under the status bar and then makes that bar
 * transparent.
 */
package app.net.ip;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 设置状态栏
 */
public final class StatusBarUtils {
    public static final StatusBarUtils INSTANCE = new StatusBarUtils();

    public StatusBarUtils() {
        super();
    }

    public static final void transparentStatusBar(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Window.setStatusBarColor exists only from API 21, so older devices get no change at all.
        if (Build.VERSION.SDK_INT >= 21) {
            INSTANCE.enableLayoutFullScreen(activity);
            Window window = activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        }
    }

    public static final void enterImmersiveMode(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The mask here, and 5380 in the sticky variant, must match the masks cleared by the exit
        // methods. Those clear every bit of the mask, including bits that were set before
        // entering.
        INSTANCE.addSystemUiFlags(activity, 4866);
    }

    public static final void enterImmersiveStickyMode(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        INSTANCE.addSystemUiFlags(activity, 5380);
    }

    public static final void exitImmersiveMode(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        INSTANCE.clearSystemUiFlags(activity, 4866);
    }

    public static final void exitImmersiveStickyMode(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        INSTANCE.clearSystemUiFlags(activity, 5380);
    }

    public static final void hideNavigationBar(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        INSTANCE.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Unlike the annotated methods, this one does not null-check; a null activity fails inside
     * clearSystemUiFlags.
     */
    public static void showNavigationBar(Activity activity) {
        INSTANCE.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Same effect as showNavigationBar.
     */
    public static void resetNavigationBar(Activity activity) {
        INSTANCE.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Pairs with showStatusBar, which clears the same flag.
     */
    public static void hideStatusBar(Activity activity) {
        INSTANCE.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static final void showStatusBar(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        INSTANCE.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public final void enableLayoutFullScreen(Activity activity) {
        // Also called by transparentStatusBar before it sets the bar color.
        this.addSystemUiFlags(activity, 1280);
    }

    public final void addSystemUiFlags(Activity activity, int flags) {

        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.decorView");
        // Example: current 0x4 with flags 0x2 gives 0x6; bits already set stay set.
        decorView.setSystemUiVisibility(flags | decorView.getSystemUiVisibility());


    }

    public final void clearSystemUiFlags(Activity activity, int flags) {

        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.decorView");
        // Example: current 0x6 with flags 0x2 gives 0x4; only the bits in flags are cleared.
        decorView.setSystemUiVisibility(~flags & decorView.getSystemUiVisibility());


    }
}
