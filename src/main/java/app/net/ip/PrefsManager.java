package app.net.ip;

import android.content.SharedPreferences;

import com.dalriro.reader.App;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsManager {
    public static PrefsManager instance;
    public static final Instance SettingsProvider = new Instance(null);
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PrefsManager() {

        // Mode 4 is Context.MODE_MULTI_PROCESS, as the check message also names.
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("ASTRA_READER_pref", 4);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "App.getContext()\n       \u2026ntext.MODE_MULTI_PROCESS)");
        this.prefs = sharedPreferences;
        sharedPreferences = this.prefs;
        // One editor per instance is shared by every put, and each put commits right away.
        this.editor = sharedPreferences.edit();
    }

    public final String getString(@NotNull String key) {


        // A missing key returns "", never null.
        String value = this.prefs.getString(key, "");
        return value;
    }

    public final void putString(@NotNull String key, String value) {
        SharedPreferences.Editor editor;
        (editor = this.editor).putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    public final boolean getBoolean(@NotNull String key, boolean defaultValue) {


        boolean value = this.prefs.getBoolean(key, defaultValue);
        return value;
    }

    public final void putBoolean(@NotNull String key, boolean value) {
        SharedPreferences.Editor editor;
        (editor = this.editor).putBoolean(key, value);
        editor.commit();
    }

    public final int getInt(@NotNull String key, int defValue) {


        int value = this.prefs.getInt(key, defValue);
        return value;
    }

    public final void putInt(@NotNull String key, int value) {
        SharedPreferences.Editor editor;
        (editor = this.editor).putInt(key, value);
        editor.commit();
    }

    public PrefsManager(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final PrefsManager getInstance() {
        return instance;
    }

    public static final void setInstance(PrefsManager prefsManager) {
        instance = prefsManager;
    }

    public static final class Instance {
        public final PrefsManager getInstance() {
            // Lazily creates the single instance. The second null check under the class lock keeps
            // two threads from each creating one.
            if (PrefsManager.getInstance() == null) {
                synchronized(PrefsManager.class) {
                    if (PrefsManager.getInstance() == null) {
                        PrefsManager.setInstance(new PrefsManager((DefaultConstructorMarker)null));
                    }

                    Unit unit = Unit.INSTANCE;
                }
            }

            return PrefsManager.getInstance();
        }

        public Instance() {
        }

        public Instance(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
