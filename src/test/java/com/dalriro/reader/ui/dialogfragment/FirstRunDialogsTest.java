/*
 * Exercises first-run dialogs hosted by the main screen against a local server. It covers the sex
 * chooser and its effect on the store's gender tabs, the privacy dialog's links and dismissal, and
 * the rating prompt shown to a user who has paid a lot and read today. Each dialog is shown under
 * a tag and found again through the fragment manager after the main looper is idled. The rating
 * tests switch the prompt with pref_user_comment, re-run the screen's check with a pause and
 * resume, and count rewards through the server's coin history.
 */
package com.dalriro.reader.ui.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.*;
import com.dalriro.reader.model.readbean.*;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.*;
import com.dalriro.reader.ui.activity.*;
import com.flyco.tablayout.SlidingTabLayout;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import app.core.PrivacyPrefs;
import app.net.ip.*;
import app.privacy.PrivacyDialog;
import app.ui.sexchoose.SexChooseDialog;

/** The first-run dialogs' account parts: the sex chooser, the privacy dialog and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunDialogsTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Default preferences of the test application; the rating tests write and read
     * pref_user_comment here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private UserBean user;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Glide is torn down after each test so the next one starts with a fresh Glide.
        Glide.tearDown();
    }

    private MainActivity openMain() {
        // Stores a sex choice and turns the privacy agreement off before the screen is built, so
        // every test starts from these two settings.
        PrefsManager.SettingsProvider.getInstance().putString("sex", "boy");
        PrivacyPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication(), false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Fragment shown(FragmentActivity host, String tag) {
        // Idles first so a pending show or dismissal has been committed. A null result means no
        // fragment holds the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Registers a made-up store app as the handler of ACTION_VIEW on exactly this uri, so the code
     * under test finds an activity for it.
     */
    private static void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void sexChooserGirlAndCloseSelectTheirStoreTabs() {
        MainActivity main = openMain();
        SlidingTabLayout genders = main.findViewById(R.id.tab_gender);
        new SexChooseDialog().show(main.getSupportFragmentManager(), "chooser");
        View chooser = shown(main, "chooser").getView();
        ((ViewGroup) chooser.findViewById(R.id.rbtn_boy).getParent()).getChildAt(1).performClick();
        // The option clicked is the second child of the group that holds the boy button, which the
        // test expects to store girl.
        chooser.findViewById(R.id.btn_sex_choose).performClick();
        assertEquals("girl", PrefsManager.SettingsProvider.getInstance().getString("sex"));
        // Choosing girl moves the gender tabs to index 2; closing instead records none and returns
        // them to index 0.
        assertEquals(2, genders.getCurrentTab());

        new SexChooseDialog().show(main.getSupportFragmentManager(), "chooser2");
        shown(main, "chooser2").getView().findViewById(R.id.choose_iv_close).performClick();
        assertEquals("none", PrefsManager.SettingsProvider.getInstance().getString("sex"));
        assertEquals(0, genders.getCurrentTab());
        // The closed chooser has left the fragment manager.
        assertNull(shown(main, "chooser2"));
    }

    @Test
    public void privacyDialogLinksAgreeCloseAndDontShow() {
        MainActivity main = openMain();
        new PrivacyDialog(main).show(main.getSupportFragmentManager(), "privacy");
        View dialog = shown(main, "privacy").getView();
        dialog.findViewById(R.id.loginTvPrivacy1).performClick();
        // getNextStartedActivity takes each started intent off the queue, so every check sees only
        // the one from its own tap.
        assertEquals(main.getString(R.string.privacy_agreement1), shadowOf(main).getNextStartedActivity().getStringExtra("extra_title"));
        dialog.findViewById(R.id.loginTvPrivacy).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(main.getString(R.string.privacy_agreement), page.getStringExtra("extra_title"));
        dialog.findViewById(R.id.agreeButton).performClick();
        // Agree dismisses the dialog.
        assertNull(shown(main, "privacy"));

        new PrivacyDialog(main).show(main.getSupportFragmentManager(), "privacy");
        shown(main, "privacy").getView().findViewById(R.id.closeButton).performClick();
        assertNull(shown(main, "privacy"));
        assertTrue(PrivacyPrefs.isPrivacyAgreed(main));

        new PrivacyDialog(main).show(main.getSupportFragmentManager(), "privacy");
        dialog = shown(main, "privacy").getView();
        // With the box ticked, closing leaves the agreement unset. A fresh main screen, given 3.2
        // seconds of main-thread time, then adds no dialog tagged PrivacyDialog.
        dialog.findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(PrivacyPrefs.isPrivacyAgreed(main));
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.runMainFor(Duration.ofMillis(3200), Duration.ofMillis(200));
        assertNull(shown(next, "PrivacyDialog"));
    }

    /** A registered user who has paid more than 500 and read today: the prompt's audience. */
    private MainActivity bigSpenderOpensTheApp() {
        user = Accounts.registered("Big Spender");
        for (int i = 0; i < 26; i++) {
            // Each purchase gets a random transaction id so none repeats. blockingGet waits for
            // the server's answer before the next one starts.
            ReadRemoteRepository.getInstance().checkRechargePackage(user.getId(), "coins_1999", "t-" + UUID.randomUUID(), null, null, null).blockingGet();
        }
        Accounts.refreshed(user);
        // Removes any record with key 1000 left by an earlier test, since the bad-answer test
        // moves that record's time to control when the prompt returns.
        DaoDbHelper.getInstance().getSession().getActivityRecordBeanDao().deleteByKey(1000L);
        // Six minutes read today, so the user counts as having read today.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1, TimeUtils.INSTANCE.today(), 6, null));
        // commit writes synchronously, so the screen built next sees the prompt switched on.
        prefs.edit().putBoolean("pref_user_comment", true).commit();
        return openMain();
    }

    private Fragment prompt() {
        // Polls until a fragment tagged userComment is attached, then returns it.
        Loopers.idleMainUntil("the rating prompt", () -> shown(controller.get(), "userComment") != null, WAIT);
        return shown(controller.get(), "userComment");
    }

    private boolean promptsAgain() {
        // Pausing and resuming makes the screen run its check again. After 600 ms of main-thread
        // time, the prompt is either attached or not.
        controller.pause().resume();
        Loopers.runMainFor(Duration.ofMillis(600), Duration.ofMillis(50));
        return shown(controller.get(), "userComment") != null;
    }

    private int ratingRewards() {
        // Counts the server's coin-history entries for the query these tests use for rating
        // rewards; it must stay at one however often Good is pressed.
        return ReadRemoteRepository.getInstance().getCoinHistory(user.getId(), 0, 20, 4)
                .blockingGet().getData().size();
    }

    @Test
    public void goodClaimsTheRatingRewardOnceAndOpensTheStore() {
        // Only the market uri has a handler here, so Good opens it.
        handles("market://details?id=com.dalriro.reader");
        MainActivity main = bigSpenderOpensTheApp();
        prompt().getView().findViewById(R.id.btnUserCommentGood).performClick();
        Loopers.idleMainUntil("the store", () -> shadowOf(main).peekNextStartedActivity() != null, WAIT);
        assertEquals("market://details?id=com.dalriro.reader", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(1, ratingRewards());
        assertFalse(prefs.getBoolean("pref_user_comment", true));
        // Good turns the switch off, so the next check shows nothing.
        assertFalse(promptsAgain());

        // Switching the prompt back on brings it back. A second Good turns it off again without a
        // second reward, and starts no activity that time.
        prefs.edit().putBoolean("pref_user_comment", true).commit();
        assertTrue(promptsAgain());
        prompt().getView().findViewById(R.id.btnUserCommentGood).performClick();
        Loopers.idleMainUntil("the prompt turned off", () -> !prefs.getBoolean("pref_user_comment", true), WAIT);
        assertEquals(1, ratingRewards());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void badOpensFeedbackAndAsksAgainAfterSevenDays() {
        MainActivity main = bigSpenderOpensTheApp();
        prompt().getView().findViewById(R.id.btnUserCommentBad).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(promptsAgain());

        // Six days back, now minus 518,400,000 ms, is too soon for the prompt to return. Eight
        // days back, 691,200,000 ms, brings it back.
        String sixDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 86_400_000L));
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1000, sixDaysAgo, 1, null));
        assertFalse(promptsAgain());
        String eightDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 8 * 86_400_000L));
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1000, eightDaysAgo, 1, null));
        assertTrue(promptsAgain());
    }

    @Test
    public void cancelNeverAsksAgain() {
        bigSpenderOpensTheApp();
        prompt().getView().findViewById(R.id.btnUserCommentCancel).performClick();
        // Cancel also turns the switch off, and no later check shows the prompt.
        assertFalse(prefs.getBoolean("pref_user_comment", true));
        assertFalse(promptsAgain());
    }

    @Test
    public void withoutAStoreAppGoodOpensTheStorePageInTheBrowser() {
        // Only the https store page has a handler and no market app does, so Good opens the page.
        handles("https://play.google.com/store/apps/details?id=com.dalriro.reader");
        Accounts.registered("Web Rater");
        // The dialog is shown on the settings screen directly, without the spending and reading
        // conditions.
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new UserCommentDialogFragment().show(host.getSupportFragmentManager(), "userComment");
        shown(host, "userComment").getView().findViewById(R.id.btnUserCommentGood).performClick();
        Loopers.idleMainUntil("the store page", () -> shadowOf(host).peekNextStartedActivity() != null, WAIT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalriro.reader", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
