/*
 * Opens the main screen's third tab against a local server and checks what it shows, for a
 * registered user and for a logged-out one. It also checks which screen each entry starts. Each
 * entry check taps a view and reads the class of the next started activity, taking that intent off
 * the queue so taps are checked one at a time in order.
 */
package com.dalriro.reader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.testing.*;
import com.dalriro.reader.ui.activity.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import app.core.PrivacyPrefs;
import app.net.ip.PrefsManager;

/** The Mine tab of the main screen, for a registered user and for one who has not logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void openMineTab() {
        // A sex choice stored and the privacy agreement off, the same start state as the other
        // main-screen tests.
        PrefsManager.SettingsProvider.getInstance().putString("sex", "boy");
        PrivacyPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication(), false);
        // Builds the screen, then clicks the child at index 2 of the tab layout's first child,
        // which is the third tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Taps an entry and returns the class of the activity it started. If the tap starts nothing,
     * the null intent throws rather than matching an earlier one.
     */
    private String opens(int entry) {
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void registeredUserSeesTheCardAndEachEntryOpensItsScreen() {
        UserBean user = Accounts.registered("Mine Reader");
        // The local copy holds a placeholder balance. The wait for 0 below therefore shows the
        // card was filled from the server, not from the saved copy.
        user.setMoney("-");
        BookRepository.getInstance().saveUserBean(user);
        openMineTab();
        TextView coins = main.findViewById(R.id.person_tv_coin_amount);
        Loopers.idleMainUntil("user card", () -> "0".contentEquals(coins.getText()), Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_rl_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.person_rl_unlogin).getVisibility());
        assertEquals("Mine Reader", ((TextView) main.findViewById(R.id.person_tv_name)).getText().toString());

        assertEquals(RechargeActivity.class.getName(), opens(R.id.person_ll_recharge));
        assertEquals(CheckActivity.class.getName(), opens(R.id.person_ll_check));
        assertEquals(RechargeDoubleActivity.class.getName(), opens(R.id.person_iv_recharge_double));
        assertEquals(RechargeHistoryActivity.class.getName(), opens(R.id.person_ll_recharge_history));
        assertEquals(BuyHistoryActivity.class.getName(), opens(R.id.person_ll_buy_history));
        assertEquals(GiftHistoryActivity.class.getName(), opens(R.id.person_ll_gift_history));
        assertEquals(FeedbackActivity.class.getName(), opens(R.id.person_ll_feedback));
        assertEquals(ReadHistoryActivity.class.getName(), opens(R.id.person_ll_read_history));
        assertEquals(SettingActivity.class.getName(), opens(R.id.person_tv_setting));
        main.findViewById(R.id.person_tv_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the user as a parcelable extra with the same id.
        assertEquals(user.getId(), ((UserBean) profile.getParcelableExtra("EXTRA_USER")).getId());
    }

    @Test
    public void loggedOutUserSeesThePromptAndPaidEntriesAskToLogIn() {
        // No account is signed in.
        Accounts.none();
        openMineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_rl_unlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.person_rl_login).getVisibility());
        // Each paid entry sends a logged-out user to login; the reading history stays open to
        // them.
        for (int paid : new int[] {R.id.person_ll_recharge, R.id.person_ll_check, R.id.person_iv_recharge_double,
                R.id.person_ll_recharge_history, R.id.person_ll_buy_history, R.id.person_ll_gift_history, R.id.person_ll_feedback}) {
            assertEquals(LoginActivity.class.getName(), opens(paid));
        }
        assertEquals(LoginActivity.class.getName(), opens(R.id.person_rl_unlogin));
        assertEquals(ReadHistoryActivity.class.getName(), opens(R.id.person_ll_read_history));
    }

    @Test
    public void sharingTheAppThroughFacebook() {
        openMineTab();
        main.findViewById(R.id.person_ll_share).performClick();
        // Sharing ends with the share_success toast.
        assertEquals(main.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }
}
