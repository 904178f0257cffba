/*
 * Tests SettingActivity, the agreement pages in WebViewActivity and ClearCacheActivity against the
 * LocalServer. Cache tests write zero-filled files into the cache folders, then compare the shown
 * sizes with CacheManager's own results and check that the files are deleted after a clear. The
 * log-out test seeds login state in preferences and the user store, then checks that cancelling
 * keeps it and confirming removes it. The script test switches between simplified and traditional
 * output and checks that the choice survives a new activity.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.preference.PreferenceManager;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.testing.*;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppConfig;
import app.net.ip.*;

/** Settings, the agreement web page and the clear-cache screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application context shared by all of the tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Creates the folder if needed and writes a file of the given number of zero bytes; the
     * System.nanoTime name keeps files from clashing, and the file is returned so a test can check
     * whether it still exists.
     */
    private static File fill(File dir, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, "f" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutAfterConfirmingDropsTheUserTokensAndInstanceId() {
        // A registered account makes the log-out row visible.
        Accounts.registered("Leaving Reader");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Seeds a token and its flag, so the test can check that log-out removes both.
        prefs.edit().putBoolean("pref_token_exist", true).putString("pref_firebase_token", "t-1").apply();
        FirebaseInstanceId.getInstance().getInstanceId();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.setting_tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling the confirmation leaves the stored user and AppConfig.currentUser as they
        // were.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(AppConfig.currentUser, BookRepository.getInstance().getUserBean());

        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both the app's token preference and the token in the firebase_instance_id
        // preferences are gone.
        Loopers.idleMainUntil("tokens dropped", () -> prefs.getString("pref_firebase_token", null) == null
                && app.getSharedPreferences("firebase_instance_id", 0).getString("token", null) == null, Duration.ofSeconds(5));
        assertNull(BookRepository.getInstance().getUserBean());
        assertNull(AppConfig.currentUser);
        // The default of true means this passes only if log-out wrote false, not if it merely
        // removed the key.
        assertFalse(prefs.getBoolean("pref_token_exist", true));
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void agreementPagesVersionAndCache() throws Exception {
        // A 3000-byte file in the cache folder gives the shown cache size something to count
        // before the clear.
        File cached = fill(app.getCacheDir(), 3000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.2.0", text(settings.getWindow().getDecorView(), R.id.setting_tv_version_code));
        assertEquals(CacheManager.getCacheSize(app), text(settings.getWindow().getDecorView(), R.id.setting_tv_cache_size));

        settings.findViewById(R.id.setting_rl_clear_cache).performClick();
        assertFalse(cached.exists());
        // After the clear, the file is gone and the size reads 0.0MB.
        assertEquals("0.0MB", text(settings.getWindow().getDecorView(), R.id.setting_tv_cache_size));

        settings.findViewById(R.id.setting_rl_privacy_agreement1).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getString(R.string.privacy_agreement1), page.getStringExtra("extra_title"));
        // recreate() checks that the page title and text still show after the activity is rebuilt.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().recreate().get(); // e.g. turned
        assertTrue(text(web.getWindow().getDecorView(), R.id.txt).contains("隱私權政策"));
        assertEquals(settings.getString(R.string.privacy_agreement1), text(web.getWindow().getDecorView(), R.id.toolbar_title));

        settings.findViewById(R.id.setting_rl_privacy_agreement).performClick();
        web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(text(web.getWindow().getDecorView(), R.id.txt).startsWith("為使用我司的服務"));
    }

    @Test
    public void textsFollowTheSimplifiedOrTraditionalChoice() {
        Spinner choice = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.more_setting_sc_convert_type);
        // Idling after the build lets the spinner's first selection callback run, so the
        // setSelection that follows is handled as a change.
        shadowOf(Looper.getMainLooper()).idle();
        choice.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing position 1 makes StringUtils.convertChinese turn traditional text into
        // simplified.
        assertEquals("阅读书城", StringUtils.convertChinese("閱讀書城"));

        choice = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.more_setting_sc_convert_type);
        // A newly built activity shows position 1, so the choice was stored; the test then
        // switches back to position 0, traditional output.
        assertEquals(1, choice.getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idle();
        choice.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("閱讀書城", StringUtils.convertChinese("阅读书城"));
    }

    @Test
    public void clearCacheScreenShowsAndClearsEachCache() throws Exception {
        // A 2048-byte file goes in the book cache and a 4096-byte file in Glide's
        // image_manager_disk_cache folder, so each row has its own size to show.
        File book = fill(new File(AppConfig.cacheDir), 2048);
        File image = fill(new File(app.getCacheDir(), "image_manager_disk_cache"), 4096);
        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(CacheManager.getTotalCacheSize(app, image.getParentFile()), text(root, R.id.tv_img_cache_size));
        assertEquals(CacheManager.getTotalCacheSize(app, book.getParentFile()), text(root, R.id.tv_book_cache_size));
        assertEquals(CacheManager.getCacheSize(app), text(root, R.id.tv_app_cache_size));

        // Clearing images deletes only the image file and leaves the book cache in place.
        screen.findViewById(R.id.rl_clear_img_cache).performClick();
        assertFalse(image.exists());
        assertTrue(book.exists());
        assertEquals("0.0MB", text(root, R.id.tv_img_cache_size));
        screen.findViewById(R.id.rl_clear_book_cache).performClick();
        assertFalse(book.exists());
        // Clearing the app cache sets its row to 0.0MB.
        screen.findViewById(R.id.rl_clear_app_cache).performClick();
        assertEquals("0.0MB", text(root, R.id.tv_app_cache_size));
    }
}
