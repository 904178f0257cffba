/*
 * Starts MainActivity under Robolectric and checks its start-up work: three tabs opened on the
 * book mall, anonymous user registration and push-token upload, the first-run sex chooser and
 * privacy dialog shown on timers, exit on a second back press, and passing a deep link or a book
 * id extra on to BookDetailActivity. Dialog timing hangs on the fake main-looper clock, so tests
 * advance it explicitly with idleFor, and one pauses the Choreographer so setup() leaves the clock
 * where it was. Settings written through PrefsManager and PrivacyPrefs before the activity is
 * built pick which first-run path runs.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.core.PrivacyPrefs;
import app.net.ip.PrefsManager;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Duration WAIT = Duration.ofSeconds(20);

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startShowsThreeTabsOnTheBookMallAndStoresTheAnonymousUser() {
        // Deleting the stored user makes the activity register an anonymous one; the test waits
        // for the new record and checks it has an id.
        BookRepository.getInstance().deleteUserBean();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(3, ((CommonTabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // Page 1 of the ViewPager, the middle of the three tabs, is the book mall.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.flContainer)).getCurrentItem());
        Loopers.idleMainUntil("the book mall's sections", () -> {
            RecyclerView sections = activity.findViewById(R.id.mRecyclerView);
            // The list lives in a fragment page and may not exist yet, so a missing view or
            // adapter just means keep polling.
            return sections != null && sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0;
        }, WAIT);
        Loopers.idleMainUntil("the registered user", () -> BookRepository.getInstance().getUserBean() != null, WAIT);
        assertNotNull(BookRepository.getInstance().getUserBean().getId());
        // pref_token_exist turning true marks the push token as uploaded, and the token itself
        // must be stored as well.
        Loopers.idleMainUntil("the push token upload", () -> PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("pref_token_exist", false), WAIT);
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_firebase_token", null));
    }

    @Test
    public void firstRunShowsTheSexChooserAndThePrivacyDialog() {
        // An empty sex setting marks a first run, which brings up the chooser.
        PrefsManager.SettingsProvider.getInstance().putString("sex", "");
        PrivacyPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setup() moves the fake clock by a varying amount (frames while the store front loads),
        // so which dialog comes first varies; 3 s past it, both timers have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sexDialog"));

        View chooser = activity.getSupportFragmentManager().findFragmentByTag("sexDialog").getView();
        chooser.findViewById(R.id.rbtn_boy).performClick();
        chooser.findViewById(R.id.btn_sex_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing boy stores it, hides the splash image and selects gender tab 1.
        assertEquals("boy", PrefsManager.SettingsProvider.getInstance().getString("sex"));
        assertEquals(View.GONE, activity.findViewById(R.id.splashImg).getVisibility());
        assertEquals(1, ((SlidingTabLayout) activity.findViewById(R.id.tab_gender)).getCurrentTab());
    }

    @Test
    public void pausingWhileTheSexChooserShowsLeavesThePrivacyDialogToTheActivity() {
        PrefsManager.SettingsProvider.getInstance().putString("sex", "");
        PrivacyPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        ShadowChoreographer.setPaused(true); // frames wait for the test's clock, so setup() leaves it at the start
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager dialogs = main.get().getSupportFragmentManager();
        long start = SystemClock.uptimeMillis();
        idleUntilShown(dialogs, "sexDialog", start + 2800); // the splash at 2 s, the chooser 500 ms later
        // When the chooser appears the privacy dialog must not have been shown yet.
        assertNull(dialogs.findFragmentByTag("PrivacyDialog"));

        main.pause(); // dismisses the chooser before the privacy timer at 2.8 s
        // The privacy dialog still arrives within 3.3 s of the start despite the pause, added by
        // the activity itself.
        idleUntilShown(dialogs, "PrivacyDialog", start + 3300);
    }

    /** Moves the fake clock a frame or so at a time (a pending layout holds commits until the next frame) until the dialog is added. */
    private static void idleUntilShown(FragmentManager dialogs, String tag, long deadline) {
        // Stops at the uptime deadline; the assert after the loop then fails if the dialog never
        // came.
        while (dialogs.findFragmentByTag(tag) == null && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(dialogs.findFragmentByTag(tag));
    }

    @Test
    public void backPressedTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast and leaves the activity running; the second
        // press finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit_program), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkOpensTheBookDetail() {
        // The link's last path segment, 1004, becomes the extra_book_id passed on.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rmsc://book_detail/1004"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();

        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("extra_book_id"));
        main.pause().saveInstanceState(new android.os.Bundle()).stop(); // covered by the detail: the delayed first-run dialogs must not crash
        // Three seconds pass while the activity is stopped, covering the first-run dialog timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The forwarded intent alone is enough for the detail screen to load book 1004's title.
        BookDetailActivity book = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        TextView title = book.findViewById(R.id.book_brief_tv_title);
        Loopers.idleMainUntil("the book's title", () -> title.getText().toString().contains("疑案"), WAIT);
    }

    @Test
    public void bookIdExtraOpensTheBookDetail() {
        // A plain MAIN intent with the book id extra, the shape the push notification builds, is
        // passed on the same way.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("extra_book_id", "1006");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra("extra_book_id"));
    }
}
