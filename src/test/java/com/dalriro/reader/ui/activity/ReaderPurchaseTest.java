/*
 * Drives ReadActivity on book 1002 with Robolectric against a LocalServer that is started once for
 * the class. It checks the gate between free, bought and priced chapters, the one-chapter and
 * batch purchase dialogs, gifts, chapter error reports and the toolbar menu. Each test sets the
 * current user with Reader.user, opens the book through open1002, clicks views, then pumps the
 * main looper with waitFor or Loopers.idleMainUntil until the page text, latest dialog or latest
 * toast matches. Views that have no id are found by their label text, and popup menu entries are
 * picked by item id.
 */
package com.dalriro.reader.ui.activity;

import static com.dalriro.reader.ui.activity.Reader.page;
import static com.dalriro.reader.ui.activity.Reader.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.local.ReadSettingManager;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.dalriro.reader.ui.dialog.BuyChaptersOneDialog;
import com.dalriro.reader.ui.dialog.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.time.Duration;

import app.core.AppConfig;
import app.dialog.BuyChaptersDialog;
import app.dialog.GiftDialog;
import app.net.ip.ReaderFiles;
import app.net.ip.StringUtils;

/** Paid chapters, gifts, chapter error reports and the reader's menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPurchaseTest {
    /**
     * The server runs once for the whole class, so its state carries from test to test; tests that
     * sign in build the user id from System.nanoTime, so no two tests share an id.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void tipsSeen() {
        // Reading tips are turned off before every test, so each test starts with the same
        // setting.
        ReadSettingManager.getInstance().setReadTips(false);
    }

    @After
    public void close() {
        // Runs after every test, failing ones included, so no reader from one test is still open
        // in the next.
        Reader.closeAll();
    }

    /** Book 1002: chapters 1 and 2 free, 3 and 4 cost 10 and 12 coins (unit 1). */
    private static ReadActivity open1002() {
        ReadActivity reader = Reader.open(Reader.book("1002"), false);
        // Returns only once the rendered page text contains "1/".
        waitFor(reader, "1/");
        return reader;
    }

    /**
     * Opens the category drawer and clicks the zero-based row, so position 2 is chapter 3, the
     * first priced chapter; idling afterwards lets the resulting dialog or chapter load start
     * before the caller looks at it.
     */
    private static void drawerChapter(ReadActivity reader, int position) {
        reader.findViewById(R.id.read_tv_category).performClick();
        ListView list = reader.findViewById(R.id.read_iv_category);
        // The click passes a null view and uses the position as the id, so the list's click
        // listener must work from the position alone.
        list.performItemClick(null, position, position);
        Reader.idle();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The view showing this text (a button the layout gives no id). */
    private static View labelled(View root, String label) {
        // Depth-first search that checks the view itself before its children and compares the
        // whole text exactly; the first match in child order wins, and null comes back when
        // nothing matches.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View toolbarButton(Activity screen, String label) {
        // Searches the whole decor view, so any view carrying the same label and sitting earlier
        // in the tree is returned in place of the toolbar button.
        return labelled(screen.getWindow().getDecorView(), label);
    }

    /** Picks an item of the reader's "more" menu as a user does. */
    private static void menu(ReadActivity reader, int item) {
        // Idling after the click lets the popup window appear before it is read back from the
        // application's shadow.
        toolbarButton(reader, "更多").performClick();
        Reader.idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the ListView itself or a group that contains it; if
        // neither holds a list, findList returns null and the loop below fails with a
        // NullPointerException.
        ListView list = content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
        // Every entry whose id matches is clicked, and the loop does not stop early; when no id
        // matches, nothing is clicked and the failure only shows in the test's later asserts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes the popup adapter hands out MenuItem objects.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(null, i, i);
            }
        }
        Reader.idle();
    }

    /**
     * Depth-first search for the first ListView among the descendants; returns null when there is
     * none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) return findList((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void loggedOutAPricedChapterOffersTheLoginAndOnReturnTheChapterAgain() {
        // Signed out. Chapter 2 is free and chapter 3 is priced, so paging forward through chapter
        // 2 has to end at the login offer.
        Reader.user(null, true);
        ReadActivity reader = open1002();
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        waitFor(reader, "第二章");
        // Each poll taps near the right edge to turn one page, so the reader keeps paging until
        // the LoginDialog is the latest dialog or ten seconds pass.
        Loopers.idleMainUntil("the login offer", () -> {
            Reader.tap(reader, 0.9f, 0.5f);
            return ShadowDialog.getLatestDialog() instanceof LoginDialog;
        }, Duration.ofSeconds(10));
        assertTrue(page(reader).contains(reader.getString(R.string.read_page_locked)));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        Reader.idle();
        ShadowActivity.IntentForResult login = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The signed-in user is set before the result is delivered, so the reader sees a logged-in
        // user when it handles RESULT_OK and offers chapter 3 for sale.
        Reader.user("google-" + System.nanoTime(), true);
        shadowOf(reader).receiveResult(login.intent, Activity.RESULT_OK, null);
        Loopers.idleMainUntil("the chapter offered again", () -> ShadowDialog.getLatestDialog() instanceof BuyChaptersOneDialog,
                Duration.ofSeconds(10));
        assertEquals("第三章 第七峰", text(ShadowDialog.getLatestDialog(), R.id.dialog_chapter_title));
    }

    @Test
    public void theOneChapterDialogShowsPriceAndBalanceAndBuysTheChapter() {
        // With true the dialog shows a balance of 10, exactly the 10-coin price of chapter 3, so
        // the purchase must leave the balance at 0.
        UserBean user = Reader.user("google-" + System.nanoTime(), true);
        ReadActivity reader = open1002();
        drawerChapter(reader, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyChaptersOneDialog);
        // The actual price text is passed as the assert message, so a failure shows what was
        // displayed.
        assertTrue(text(dialog, R.id.dialog_chapter_price), text(dialog, R.id.dialog_chapter_price).endsWith("10書幣"));
        assertEquals(reader.getString(R.string.balance, "10"), text(dialog, R.id.dialog_chapter_balance));

        dialog.findViewById(R.id.dialog_btn_one).performClick();
        // The expected text goes through StringUtils.convertChinese, so the match holds whichever
        // script the current setting selects.
        waitFor(reader, StringUtils.convertChinese("第七峰是青云山"));
        assertEquals(reader.getString(R.string.buy_chapter_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", Reader.money(user));
        // Polls for up to five seconds until the stored chapter at index 2 (chapter 3) reports
        // "yes" as its free flag.
        Loopers.idleMainUntil("the purchase kept", () -> "yes".equals(BookRepository.getInstance()
                .getBookChaptersInRx("1002").blockingGet().get(2).getUnit_is_free()), Duration.ofSeconds(5));
    }

    @Test
    public void customOffersTheFollowingChaptersWithRangePriceAndBalanceAndBuysThem() {
        // This user sees a balance of 30.0. The batch covers chapters 3 and 4 at 10 + 12 = 22
        // coins, so the balance left afterwards is 30 − 22 = 8.
        UserBean user = Reader.user("google-" + System.nanoTime(), true, "share", "read");
        ReadActivity reader = open1002();
        drawerChapter(reader, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_custom).performClick();
        Dialog batch = ShadowDialog.getLatestDialog();
        assertTrue(batch instanceof BuyChaptersDialog);

        // The 20-chapter option still shows only chapters 3 to 4, because those are the only
        // priced chapters that follow.
        batch.findViewById(R.id.dialog_rb_chapter20).performClick();
        assertEquals(reader.getString(R.string.buy_batch_money, StringUtils.convertChinese("第三章 第七峰---第四章 云中剑意"), "22", "30.0"),
                text(batch, R.id.dialog_chapter_batch));
        batch.findViewById(R.id.dialog_btn_chapters).performClick();

        waitFor(reader, StringUtils.convertChinese("第七峰是青云山"));
        assertEquals("8", Reader.money(user));
        // Chapter 4 was bought with the batch, so the next-chapter button opens it with no dialog.
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        waitFor(reader, StringUtils.convertChinese("他拿起断剑"));
    }

    @Test
    public void withTooFewCoinsBothDialogsOfferCoinsInstead() {
        // With false the balance is too low for the 10-coin chapter, so the buy button turns into
        // the get-coins button and opens RechargeActivity for this book.
        Reader.user("google-" + System.nanoTime(), false);
        ReadActivity reader = open1002();
        drawerChapter(reader, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.buy_get_book_coin), text(dialog, R.id.dialog_btn_one));
        dialog.findViewById(R.id.dialog_btn_one).performClick();
        Intent recharge = shadowOf(reader).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("1002", recharge.getStringExtra("extra_book_id"));

        // The drawer is opened again to reach the batch dialog, which with the 50-chapter option
        // also sends the user to RechargeActivity.
        drawerChapter(reader, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_custom).performClick();
        Dialog batch = ShadowDialog.getLatestDialog();
        batch.findViewById(R.id.dialog_rb_chapter50).performClick();
        assertEquals(reader.getString(R.string.buy_get_book_coin), text(batch, R.id.dialog_btn_chapters));
        batch.findViewById(R.id.dialog_btn_chapters).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGiftNeedsALogInAndGivesTheChosenRule() {
        Reader.user(null, true);
        ReadActivity reader = open1002();
        // Lets the main looper run for half a second in 20 ms steps before the menu is used.
        Loopers.runMainFor(Duration.ofMillis(500), Duration.ofMillis(20));
        menu(reader, R.id.menu_gift_pay);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        UserBean user = Reader.user("google-" + System.nanoTime(), true);
        menu(reader, R.id.menu_gift_pay);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GiftDialog);
        RecyclerView rules = gift.findViewById(R.id.rvGift);
        // The server offers four gift rules.
        assertEquals(4, rules.getAdapter().getItemCount());
        // Giving with no rule selected only shows the empty-choice toast.
        gift.findViewById(R.id.btnGiveGift).performClick();
        assertEquals(reader.getString(R.string.give_gift_empty), ShadowToast.getTextOfLatestToast());

        rules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbGift).performClick();
        gift.findViewById(R.id.btnGiveGift).performClick();
        Loopers.idleMainUntil("the gift given", () -> reader.getString(R.string.give_gift_success)
                .equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10));
        // The first rule uses up the whole balance, leaving 0.
        assertEquals("0", Reader.money(user));
    }

    @Test
    public void aChapterErrorIsReportedWithAReasonAndAComment() {
        Reader.user(null, false);
        ReadActivity reader = open1002();
        // The report button has no id, so it is found by its label, and clicking it only starts
        // ReportChapterErrorActivity; the started intent is then built into a real activity here.
        toolbarButton(reader, "報錯").performClick();
        Intent report = shadowOf(reader).getNextStartedActivity();
        // recreate() checks that the chapter title still shows after the activity is rebuilt.
        ReportChapterErrorActivity screen = Robolectric.buildActivity(ReportChapterErrorActivity.class, report).setup().recreate().get(); // e.g. turned
        assertEquals(StringUtils.convertChinese("第一章 山门外的少年"),
                ((TextView) screen.findViewById(R.id.mReportChapterTitle)).getText().toString());

        // Submitting without a reason shows the missing-reason toast and sends nothing.
        toolbarButton(screen, "提交").performClick();
        assertEquals(screen.getString(R.string.chapter_error_reason_missing), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rbChapterEmpty).performClick();
        ((EditText) screen.findViewById(R.id.edtChapterErrorMsg)).setText("only the title shows");
        toolbarButton(screen, "提交").performClick();

        // A successful report finishes the screen, so isFinishing serves as the signal that it was
        // sent.
        Loopers.idleMainUntil("the report sent", screen::isFinishing, Duration.ofSeconds(10));
        assertEquals(screen.getString(R.string.submit_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshingTheChapterDropsTheCachedTextAndFetchesItAgain() throws Exception {
        ReadActivity reader = open1002();
        // The cache file for chapter 1 is overwritten after the book opens, so a refresh that read
        // the cache would show this text.
        try (FileWriter stale = new FileWriter(ReaderFiles.getCacheFile("1002", "第一章 山门外的少年"))) {
            stale.write("stale text");
        }
        menu(reader, R.id.menu_refresh_chapter);
        waitFor(reader, StringUtils.convertChinese("青云山的山门前"));
        assertFalse(page(reader).contains("stale text"));
    }

    @Test
    public void theMenuSharesTheAppAndAddsTheBookToTheShelf() {
        ReadActivity reader = open1002();
        menu(reader, R.id.menu_share_application);
        assertEquals(reader.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // The first add shows the success toast and later sets the stored book's shelf flag; a
        // second add must report that the book is already on the shelf.
        menu(reader, R.id.menu_add_bookshelf);
        assertEquals(reader.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        Loopers.idleMainUntil("book on the shelf", () -> BookRepository.getInstance().getReadBook("1002") != null
                && BookRepository.getInstance().getReadBook("1002").getIsAddShelf(), Duration.ofSeconds(5));
        menu(reader, R.id.menu_add_bookshelf);
        assertEquals(reader.getString(R.string.book_exist_in_bookshelf), ShadowToast.getTextOfLatestToast());
    }

    // ---- the free / priced gate ----

    @Test
    public void freeAndBoughtChaptersOpenAndOnlyTheOthersGoToTheGate() {
        UserBean user = Reader.user("google-" + System.nanoTime(), true);
        // Buys chapter 3 on the server before the reader opens; blockingGet waits for the reply,
        // so the reader loads a chapter list that already marks it as bought.
        ReadRemoteRepository.getInstance().postBuyChapters(user.getId(), "1002", "[3]", "", "1").blockingGet();
        ReadActivity reader = open1002();
        Loopers.runMainFor(Duration.ofMillis(500), Duration.ofMillis(20));
        // Records the latest dialog once the reader has settled, so the identity check below
        // proves that opening chapters 2 and 3 showed no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        drawerChapter(reader, 1);
        waitFor(reader, StringUtils.convertChinese("老人接过断剑"));
        drawerChapter(reader, 2);
        waitFor(reader, StringUtils.convertChinese("第七峰是青云山"));
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Position 3 is chapter 4, which is neither free nor bought, so the dialog opens and the
        // page stays on chapter 3's text.
        drawerChapter(reader, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyChaptersOneDialog);
        assertTrue(page(reader).contains(StringUtils.convertChinese("第七峰是青云山")));
    }

    // ---- the batch price and balance check ----

    @Test
    public void theBatchPriceTakesTheDiscountOnceAndIsCheckedAgainstTheBalance() {
        Reader.user("google-" + System.nanoTime(), false);
        ReadActivity reader = open1002();
        // The discount and balance are changed on the live user after the book opens, so the
        // dialogs read them when they are built.
        AppConfig.currentUser.setDiscount("90");
        AppConfig.currentUser.setMoney("19");
        drawerChapter(reader, 2);
        Dialog one = ShadowDialog.getLatestDialog();
        // 10 coins at a discount of 90 shows as 9, and a balance of 19 covers it, so the button is
        // not the get-coins one.
        assertTrue(text(one, R.id.dialog_chapter_price), text(one, R.id.dialog_chapter_price).endsWith("9書幣"));
        assertEquals(reader.getString(R.string.buy_get_book_coin).equals(text(one, R.id.dialog_btn_one)), false);

        one.findViewById(R.id.dialog_btn_custom).performClick();
        Dialog batch = ShadowDialog.getLatestDialog();
        batch.findViewById(R.id.dialog_rb_chapter20).performClick();
        // 10 + 12 = 22 coins at 90 shows as 20, one more than the balance of 19, so the batch
        // button offers coins instead.
        assertEquals(reader.getString(R.string.buy_batch_money, StringUtils.convertChinese("第三章 第七峰---第四章 云中剑意"), "20", "19.0"),
                text(batch, R.id.dialog_chapter_batch));
        assertEquals(reader.getString(R.string.buy_get_book_coin), text(batch, R.id.dialog_btn_chapters));

        // The old dialog is dismissed before the balance is raised to 20, so the latest dialog
        // afterwards is the newly built one.
        batch.dismiss();
        AppConfig.currentUser.setMoney("20");
        drawerChapter(reader, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_custom).performClick();
        batch = ShadowDialog.getLatestDialog();
        batch.findViewById(R.id.dialog_rb_chapter100).performClick();
        // With a balance of 20 the 100-chapter option, still only chapters 3 and 4, costs exactly
        // what the user holds, so the button offers to buy.
        assertEquals("購買", text(batch, R.id.dialog_btn_chapters));
    }
}
