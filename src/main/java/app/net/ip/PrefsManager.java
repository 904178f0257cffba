/*
 * Wraps one SharedPreferences file, opened with MODE_MULTI_PROCESS, as a lazily created object
 * shared across the process. Callers get it through SettingsProvider.getInstance, which creates it
 * on first use with double-checked locking on PrefsManager.class. Reads return the caller's
 * default, or an empty string for strings. Writes go through one shared editor and are committed
 * at once.
 */
package app.net.ip;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalriro.reader.App;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsManager {
    public static PrefsManager instance;
    public static final Instance SettingsProvider = new Instance(null);
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PrefsManager() {

        // Depends on App.getAppContext() returning a context when the first instance is built.
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("ASTRA_READER_pref", Context.MODE_MULTI_PROCESS);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "App.getContext()\n       \u2026ntext.MODE_MULTI_PROCESS)");
        this.prefs = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public final String getString(@NotNull String key) {


        // A missing key gives an empty string, so an absent value and a stored "" look the same.
        return this.prefs.getString(key, "");
    }

    public final void putString(@NotNull String key, String value) {
        // commit writes synchronously on the calling thread, and each put commits only its own
        // change.
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public final boolean getBoolean(@NotNull String key, boolean defaultValue) {


        return this.prefs.getBoolean(key, defaultValue);
    }

    public final void putBoolean(@NotNull String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public final int getInt(@NotNull String key, int defValue) {


        return this.prefs.getInt(key, defValue);
    }

    public final void putInt(@NotNull String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    /**
     * Used by SettingsProvider; it behaves like the no-argument constructor.
     */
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
            // The first check skips locking once the instance exists. The second check, inside the
            // lock, stops two threads that both saw null from each creating an instance.
            if (PrefsManager.getInstance() == null) {
                synchronized(PrefsManager.class) {
                    if (PrefsManager.getInstance() == null) {
                        PrefsManager.setInstance(new PrefsManager(null));
                    }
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
