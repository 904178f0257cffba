/*
 * Each test registers a fresh account, builds its records directly through ReadRemoteRepository
 * with blocking calls, then opens one history screen and counts its adapter rows. pages checks the
 * paging rule these screens share: a first page of 20, a load-more that reaches the total, a
 * second load-more that adds nothing, and a refresh that goes back to 20. The static shows helper,
 * which FeedbackHistoryPushTest also uses, advances the fake main-looper clock in 50 ms steps
 * until a row count matches.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.*;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.UUID;
import java.util.function.IntSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The recharge, chapter-purchase, coin and gift histories, each paged by refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
public class HistoriesTest {
    /**
     * Remote repository used to create each test's records before the screen is opened.
     */
    private final ReadRemoteRepository server = ReadRemoteRepository.getInstance();
    /**
     * Set at the start of every test; bought and the direct server calls all act for this account.
     */
    private String userId;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void bought(String sku, int times) {
        // Each purchase gets a fresh random transaction id, so no two calls share one.
        for (int i = 0; i < times; i++) server.checkRechargePackage(userId, sku, "t-" + UUID.randomUUID(), null, null, null).blockingGet();
    }

    /** Runs the screen (its clock too, for the refresh animations) until it shows the given number of rows. */
    static void shows(int rows, IntSupplier count) {
        // The deadline is 20 seconds of real time read from nanoTime, because the fake clock is
        // the thing this loop advances.
        long end = System.nanoTime() + 20_000_000_000L;
        while (count.getAsInt() != rows) {
            // Fails with the last count seen, so a miss shows how far the list got.
            if (System.nanoTime() > end) throw new AssertionError("showed " + count.getAsInt() + " rows, not " + rows);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static IntSupplier rows(Activity screen, int list) {
        // The RecyclerView is looked up once, while the supplier asks it for its adapter on every
        // read, so an adapter set later is still counted.
        RecyclerView view = screen.findViewById(list);
        return () -> view.getAdapter().getItemCount();
    }

    private static void pages(Class<? extends Activity> screenClass, int refresh, int list, int total) {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        SmartRefreshLayout layout = screen.findViewById(refresh);
        IntSupplier rows = rows(screen, list);
        // Expects a first page of exactly 20 rows, so total has to be above 20 for the load-more
        // step to mean anything.
        shows(20, rows);
        layout.autoLoadMore();
        shows(total, rows);
        layout.autoLoadMore();
        // A second load-more must leave the count at total, showing the end of data is recognised.
        shows(total, rows);
        // Two seconds of fake time let the load-more finish before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout.autoRefresh();
        // The refresh reloads from the first page and drops back to 20 rows.
        shows(20, rows);
    }

    @Test
    public void rechargeHistoryPages() {
        userId = Accounts.registered("Pay Log").getId();
        // 23 purchases: 20 on the first page and 3 on load-more.
        bought("coins_099", 23);
        pages(RechargeHistoryActivity.class, R.id.mRefreshLayout, R.id.refresh_rv_content, 23);
    }

    @Test
    public void giftHistoryPages() {
        userId = Accounts.registered("Gift Log").getId();
        bought("coins_499", 1);
        // After one coins_499 purchase, 21 gifts give 20 on the first page and 1 on load-more.
        for (int i = 0; i < 21; i++) server.postGift(userId, "1", "1001").blockingGet();
        pages(GiftHistoryActivity.class, R.id.refreshLayout, R.id.contentList, 21);
    }

    @Test
    public void buyHistoryListsTheBoughtChapters() {
        userId = Accounts.registered("Buy Log").getId();
        bought("coins_099", 1);
        // Chapters of two books are bought; the screen shows two rows, and a load-more keeps it at
        // two.
        server.postBuyChapters(userId, "1001", "[3,4]", "", "2").blockingGet();
        server.postBuyChapters(userId, "1002", "[3]", "", "1").blockingGet();
        Activity screen = Robolectric.buildActivity(BuyHistoryActivity.class).setup().get();
        shows(2, rows(screen, R.id.refresh_rv_content));
        ((SmartRefreshLayout) screen.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        shows(2, rows(screen, R.id.refresh_rv_content));
    }

    @Test
    public void coinHistoryListsTheEarnings() {
        userId = Accounts.registered("Coin Log").getId();
        server.userCheck(userId).blockingGet();
        bought("coins_099", 1);
        // After the check, one purchase and getCoinActivity(userId, 2, 1), the screen shows two
        // rows.
        server.getCoinActivity(userId, 2, 1).blockingGet();
        Activity screen = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        shows(2, rows(screen, R.id.refresh_rv_content));
        assertEquals(screen.getString(R.string.book_coin_history), ((android.widget.TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
