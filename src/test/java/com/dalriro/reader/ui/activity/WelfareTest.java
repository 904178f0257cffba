/*
 * Drives the check-in screen under Robolectric against a local server started once per class.
 * Before each screen is built, it seeds today's reading minutes and the dated recharge and share
 * records. Each test taps a reward button, then polls the main looper until the button's text or
 * image changes. Fresh screens built afterwards check that a claim or a record survives. The
 * helper open must run first in a test, because it registers the user that the recharge test reads
 * back.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.View;
import android.widget.*;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.*;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.CheckTipsDialog;
import app.net.ip.TimeUtils;

/** The welfare centre: check-in, the reading, recharge and share rewards, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * Upper bound passed to every poll of the main looper in this class.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    private UserBean user;
    /**
     * Kept so a test can drive the same screen through later lifecycle steps, as the share test
     * does.
     */
    private org.robolectric.android.controller.ActivityController<CheckActivity> controller;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private CheckActivity open(int minutesReadToday) {
        user = Accounts.registered("Welfare Reader");
        // Record type 1 carries today's date and the given minutes, and the reading rewards follow
        // it: 45 minutes shows the 30-minute button but not the 60-minute one.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1, TimeUtils.INSTANCE.today(), minutesReadToday, null));
        // Recharge and share records dated long ago, so neither counts as done today and both
        // rewards start out unearned.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(2, "2000-01-01"));
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(3, "2000-01-01"));
        controller = Robolectric.buildActivity(CheckActivity.class).setup();
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps a reward button and polls until its label reads already_get, which is how these tests
     * tell the claim has answered.
     */
    private static void claims(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Loopers.idleMainUntil("claimed", () -> screen.getString(R.string.already_get).equals(text(screen, button)), WAIT);
    }

    @Test
    public void checkInMarksTheFirstDayOfTheStreak() {
        CheckActivity screen = open(0);
        screen.findViewById(R.id.mIvCheckIn).performClick();
        Loopers.idleMainUntil("checked in", () -> screen.getString(R.string.check_done).equals(text(screen, R.id.mTvCheckIn)), WAIT);
        ImageView day1 = screen.findViewById(R.id.mIvDay1);
        // The day-one image is checked by the resource it was created from. Day two must stay
        // unchecked, since the streak starts today.
        Loopers.idleMainUntil("day 1", () -> shadowOf(day1.getDrawable()).getCreatedFromResId() == R.mipmap.ic_checked, WAIT);
        assertNotEquals(R.mipmap.ic_checked, shadowOf(((ImageView) screen.findViewById(R.id.mIvDay2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void readingRewardsAreOfferedByTodaysReadingTimeAndGreyOutWhenClaimed() {
        CheckActivity screen = open(45);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mBtnRead30Mins).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mBtnRead60Mins).getVisibility());
        assertEquals(screen.getString(R.string.read_time_done, "30"), text(screen, R.id.mTvReadTime30));
        claims(screen, R.id.mBtnRead30Mins);

        // A new screen reads the claim back, so the claimed state outlives the screen that made
        // it.
        CheckActivity again = Robolectric.buildActivity(CheckActivity.class).setup().get();
        Loopers.idleMainUntil("claimed state", () -> again.getString(R.string.already_get).equals(text(again, R.id.mBtnRead30Mins)), WAIT);
        // 29 minutes today is below the 30-minute mark, so that button is hidden.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1, TimeUtils.INSTANCE.today(), 29, null));
        assertEquals(View.GONE, Robolectric.buildActivity(CheckActivity.class).setup().get().findViewById(R.id.mBtnRead30Mins).getVisibility());
        // 90 minutes on an old date does not count, so the 60-minute button stays hidden.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1, "2000-01-01", 90, null));
        assertEquals(View.GONE, Robolectric.buildActivity(CheckActivity.class).setup().get().findViewById(R.id.mBtnRead60Mins).getVisibility());
        // 60 minutes dated today is enough to show the 60-minute button.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(1, TimeUtils.INSTANCE.today(), 60, null));
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CheckActivity.class).setup().get().findViewById(R.id.mBtnRead60Mins).getVisibility());
    }

    @Test
    public void rechargeRewardAfterARechargeToday() {
        CheckActivity screen = open(0);
        screen.findViewById(R.id.mBtnGoRecharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Records a purchase on the server for this user and blocks until it answers. The
        // transaction id is built from the user id.
        ReadRemoteRepository.getInstance().checkRechargePackage(user.getId(), "coins_099", "t-" + user.getId(), null, null, null).blockingGet();
        // Marks the recharge as done today, which the next screen reads to offer the reward.
        BookRepository.getInstance().insertActivityRecord(new ActivityRecordBean(2, TimeUtils.INSTANCE.getCurrentDate()));
        CheckActivity back = Robolectric.buildActivity(CheckActivity.class).setup().get();
        assertEquals(back.getString(R.string.to_get), text(back, R.id.mBtnGoRecharge));
        claims(back, R.id.mBtnGoRecharge);
        // The balance is fetched again from the server after the claim.
        assertEquals("120", Accounts.refreshed(user).getMoney());
    }

    @Test
    public void shareRewardAfterSharing() {
        CheckActivity screen = open(0);
        screen.findViewById(R.id.mBtnGoShare).performClick();
        // Tapping share alone turns the button to to_get and stamps the share record with today's
        // date.
        assertEquals(screen.getString(R.string.to_get), text(screen, R.id.mBtnGoShare));
        assertEquals(TimeUtils.INSTANCE.today(), BookRepository.getInstance().getActivityRecordByType(3).getTime());
        claims(screen, R.id.mBtnGoShare);
        controller.pause().stop().restart().start().resume(); // leave the screen and come back
        // The claimed label must survive the stop and restart, not only the first claim.
        Loopers.idleMainUntil("still claimed", () -> screen.getString(R.string.already_get).equals(text(screen, R.id.mBtnGoShare)), WAIT);
    }

    @Test
    public void rulesDialogOpensAndCloses() {
        CheckActivity screen = open(0);
        screen.findViewById(R.id.mTvTips).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof CheckTipsDialog && rules.isShowing());
        // The dialog's own close button dismisses it.
        rules.findViewById(R.id.closeButton).performClick();
        assertFalse(rules.isShowing());
    }
}
