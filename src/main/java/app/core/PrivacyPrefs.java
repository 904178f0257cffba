/*
 * Persists whether the user agreed to the privacy terms as a boolean in a private
 * SharedPreferences file; the setter and getter share the file name and key.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPrefs {
    public static final PrivacyPrefs INSTANCE = new PrivacyPrefs();

    private PrivacyPrefs() {
    }

    @SuppressLint("ApplySharedPref")
    public static final void setPrivacyAgreed(Context context, boolean agreed) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("sp_xml_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_agree_privacy_not_show2", agreed);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public static final boolean isPrivacyAgreed(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("sp_xml_name", Context.MODE_PRIVATE);
        // Returns true when nothing has been stored yet.
        return preferences.getBoolean("is_agree_privacy_not_show2", true);
    }
}
