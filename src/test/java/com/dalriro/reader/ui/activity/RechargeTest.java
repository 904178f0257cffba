/*
 * Covers RechargeActivity and RechargeDoubleActivity using the BillingClient test-purchase hook
 * and the LocalServer. Each test registers a new account, opens a screen, waits until its list of
 * recharge rules is laid out, and sets or leaves unset the purchase the billing client will
 * report. It then checks the success dialog title, the refreshed AppConfig.currentUser balance and
 * the balance the server holds. The test purchase is cleared after each test, so a purchase never
 * carries into the next one.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.*;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.testing.*;
import java.time.Duration;
import java.util.UUID;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.core.AppConfig;
import app.net.ip.TimeUtils;

/** Buying coins and the double-coin offer through the billing stand-in, credited by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by open; coins() reads it, so open must run before any balance check.
     */
    private UserBean user;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @After
    public void noPurchase() {
        BillingClient.setTestPurchase(null);
    }

    /**
     * Waits until the adapter count and the laid-out child count both equal the rule count; tap
     * relies on this, because findViewHolderForAdapterPosition returns null for rows that have not
     * been laid out.
     */
    private <T extends Activity> T open(Class<T> screen, int list, int rules) {
        user = Accounts.registered("Coin Buyer");
        T activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rows = activity.findViewById(list);
        Loopers.idleMainUntil("the rules", () -> rows.getAdapter().getItemCount() == rules && rows.getChildCount() == rules, WAIT);
        return activity;
    }

    private static void tap(Activity activity, int list, int row) {
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private String coins() {
        return Accounts.onServer(user).getMoney();
    }

    private static String paid(String sku) {
        // A random token gives each purchase a token the server has not seen before; it is
        // returned so a test can find it in the log.
        String token = "token-" + UUID.randomUUID();
        BillingClient.setTestPurchase(new Purchase("GPA." + token, sku, token, Purchase.PurchaseState.PURCHASED));
        return token;
    }

    private static String successTitle() {
        // Waits for any alert dialog and returns its title.
        Loopers.idleMainUntil("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void unpaidPurchaseCreditsNothing() {
        // With no test purchase set, tapping a rule credits nothing and shows neither a toast nor
        // a dialog.
        RechargeActivity screen = open(RechargeActivity.class, R.id.pesoActivity, 4);
        tap(screen, R.id.pesoActivity, 1);
        Loopers.runMainFor(Duration.ofMillis(500), Duration.ofMillis(50));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", coins());
    }

    @Test
    public void paidPurchaseIsCreditedConsumedAndShown() {
        RechargeActivity screen = open(RechargeActivity.class, R.id.pesoActivity, 4);
        String token = paid("coins_499");
        tap(screen, R.id.pesoActivity, 1);
        // The coins_499 rule credits 500 plus 50, so the balance goes from 0 to 550.
        assertEquals(screen.getString(R.string.book_coin_to_account, "500", "50"), successTitle());
        Loopers.idleMainUntil("the refreshed user", () -> "550".equals(AppConfig.currentUser.getMoney()), WAIT);
        assertEquals("550", coins());
        // A log line of RechargeActivity ending in the token shows that this purchase was handled.
        assertTrue(ShadowLog.getLogsForTag("RechargeActivity").stream().anyMatch(l -> l.msg.endsWith(token)));
        // The activity record of type 2 is stamped with today's date.
        assertEquals(TimeUtils.INSTANCE.today(), BookRepository.getInstance().getActivityRecordByType(2).getTime());
    }

    @Test
    public void restoreResubmitsThePurchaseHistoryAndAReusedTokenIsRefused() {
        RechargeActivity screen = open(RechargeActivity.class, R.id.pesoActivity, 4);
        paid("coins_099");
        // The restore button submits the reported purchase again, crediting 100 coins once; the
        // second restore reuses the same token, so the balance stays at 100.
        screen.findViewById(R.id.rbActivity).performClick();
        successTitle();
        Loopers.idleMainUntil("the refreshed user", () -> "100".equals(AppConfig.currentUser.getMoney()), WAIT);
        screen.findViewById(R.id.rbActivity).performClick();
        Loopers.runMainFor(Duration.ofMillis(800), Duration.ofMillis(50));
        assertEquals("100", coins());
    }

    @Test
    public void doubleOfferIsBoughtOnce() {
        RechargeDoubleActivity screen = open(RechargeDoubleActivity.class, R.id.mRechargeRvContent, 2);
        paid("double_coins_099");
        tap(screen, R.id.mRechargeRvContent, 0);
        // The double offer credits 100 plus 100, so the balance goes from 0 to 200.
        assertEquals(screen.getString(R.string.book_coin_to_account, "100", "100"), successTitle());
        Loopers.idleMainUntil("the refreshed user", () -> "200".equals(AppConfig.currentUser.getMoney()), WAIT);
        assertEquals("200", coins());
        // A new screen lists one offer where there were two, so a bought double offer is not
        // offered again.
        RechargeDoubleActivity again = Robolectric.buildActivity(RechargeDoubleActivity.class).setup().get();
        RecyclerView offers = again.findViewById(R.id.mRechargeRvContent);
        Loopers.idleMainUntil("the remaining offer", () -> offers.getAdapter().getItemCount() == 1, WAIT);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
