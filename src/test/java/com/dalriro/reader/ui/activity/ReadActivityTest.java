/*
 * Drives ReadActivity under Robolectric against a local server, through the Reader helper.
 * Reader.book clears a book's local record, chapters and shelf entry and fetches it from the
 * server, so each open starts from nothing saved. Reader.page reads the page view as text by
 * drawing it onto a canvas that only collects drawText strings. waitFor polls that text for up to
 * ten seconds while the main looper runs. Before each test the long-press tips are turned off so
 * their dialog does not cover the page. After each test every screen opened is destroyed and the
 * user logged out. Tests that change the shared ReadSettingManager put the old values back.
 */
package com.dalriro.reader.ui.activity;

import static com.dalriro.reader.ui.activity.Reader.page;
import static com.dalriro.reader.ui.activity.Reader.tap;
import static com.dalriro.reader.ui.activity.Reader.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.local.ReadSettingManager;
import com.dalriro.reader.model.readbean.ActivityRecordBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.dalriro.reader.widget.page.PageStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.net.ip.ReaderFiles;
import app.net.ip.StringUtils;

/** Reading a book in ReadActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ReadActivityTest {
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void tipsSeen() {
        // Without this the tips dialog would appear on every open; only the tips test turns it
        // back on.
        ReadSettingManager.getInstance().setReadTips(false);
    }

    @After
    public void close() {
        Reader.closeAll();
    }

    @Test
    public void openFromDetailFetchesCachesAndShowsTheFirstChapter() {
        // The returned book is not used; the call matters for clearing local state before the
        // detail screen loads.
        ReadBookBean book = Reader.book("1003");
        Activity detail = Reader.start(BookDetailActivity.class, new Intent().putExtra("extra_book_id", "1003"));
        // The read button may do nothing until the detail screen has loaded, so the click is
        // repeated inside the poll. Peek leaves the recorded start in place for the get below.
        Loopers.idleMainUntil("book detail", () -> {
            detail.findViewById(R.id.book_detail_tv_read).performClick();
            return shadowOf(detail).peekNextStartedActivityForResult() != null;
        }, Duration.ofSeconds(10));

        ReadActivity reader = Reader.start(ReadActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);

        waitFor(reader, StringUtils.convertChinese("长安城的夜雨"));
        assertTrue(page(reader).contains("第一章 西市的更夫"));
        // The opened chapter was written to the local cache under the book id and the chapter
        // title.
        assertTrue(ReaderFiles.cacheFileExists("1003", "第一章 西市的更夫"));
    }

    /** The "n/N" the page draws at its foot. */
    private static String pageTip(ReadActivity reader) {
        // Takes the first drawn line shaped like digits/digits, such as "3/12".
        for (String line : page(reader).split("\n")) {
            if (line.matches("\\d+/\\d+")) return line;
        }
        // An empty result makes pages() fail on the missing second part.
        return "";
    }

    private static int pages(ReadActivity reader) {
        // "3/12" splits into "3" and "12", giving 12.
        return Integer.parseInt(pageTip(reader).split("/")[1]);
    }

    @Test
    public void sideTapsTurnPagesAcrossChaptersAndACentreTapTogglesTheMenus() {
        ReadActivity reader = Reader.open(Reader.book("1001"), false);
        waitFor(reader, "1/");
        int pages = pages(reader);
        assertTrue(pages > 1);
        // A tap at 90% of the width turns forward; pages-1 taps from page 1 reach the last page,
        // e.g. 11 taps for 12 pages.
        for (int i = 1; i < pages; i++) tap(reader, 0.9f, 0.5f);
        assertEquals(pages + "/" + pages, pageTip(reader));

        // One more forward tap crosses into the next chapter.
        tap(reader, 0.9f, 0.5f);
        waitFor(reader, StringUtils.convertChinese("那艘船花了"));
        // A tap at 10% turns back, landing on the last page of the previous chapter, shown again
        // as pages/pages.
        tap(reader, 0.1f, 0.5f);
        waitFor(reader, pages + "/" + pages);

        View topMenu = reader.findViewById(R.id.read_abl_top_menu);
        // A centre tap shows both menus; a second hides them.
        tap(reader, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, topMenu.getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        tap(reader, 0.5f, 0.5f);
        assertEquals(View.GONE, topMenu.getVisibility());
    }

    @Test
    public void theSeekBarShowsNOfNAndJumpsWithinTheChapter() {
        ReadActivity reader = Reader.open(Reader.book("1001"), false);
        waitFor(reader, "1/");
        int pages = pages(reader);
        // The centre tap opens the bottom menu that holds the seek bar.
        tap(reader, 0.5f, 0.5f);
        SeekBar bar = reader.findViewById(R.id.read_sb_chapter_progress);
        TextView tip = reader.findViewById(R.id.read_tv_page_tip);

        // Progress is zero-based: for 12 pages, progress 11 shows the tip "12/12" while dragging.
        bar.setProgress(pages - 1);
        assertEquals(pages + "/" + pages, tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The page only jumps when tracking stops, and the drag tip is hidden again.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        assertEquals(pages + "/" + pages, pageTip(reader));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void previousAndNextChapterWithAToastAtEitherEnd() {
        ReadActivity reader = Reader.open(Reader.book("1003"), false);
        waitFor(reader, "1/");
        reader.findViewById(R.id.read_tv_pre_chapter).performClick();
        // On the first chapter, "previous" only shows a toast.
        assertEquals(reader.getString(R.string.no_pre_chapter), ShadowToast.getTextOfLatestToast());

        // Three next clicks move from the first chapter to the fourth, the last of this book.
        for (String chapter : new String[]{"第二章", "第三章", "第四章"}) {
            reader.findViewById(R.id.read_tv_next_chapter).performClick();
            waitFor(reader, StringUtils.convertChinese(chapter));
        }
        reader.findViewById(R.id.read_tv_pre_chapter).performClick();
        waitFor(reader, StringUtils.convertChinese("老赵还是去了"));
        // From the last chapter, one "next" returns to it and the next one only toasts.
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        waitFor(reader, StringUtils.convertChinese("井底的孩子"));
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        assertEquals(reader.getString(R.string.no_next_chapter), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChapterDrawerOpensAChapter() {
        ReadActivity reader = Reader.open(Reader.book("1003"), false);
        waitFor(reader, "1/");
        DrawerLayout drawer = reader.findViewById(R.id.read_dl_slide);
        reader.findViewById(R.id.read_tv_category).performClick();
        // Robolectric does not run the drawer's slide, so settle steps its scroll frames until it
        // rests.
        Reader.settle(drawer);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));

        ListView list = reader.findViewById(R.id.read_iv_category);
        // The drawer lists the book's four chapters.
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the third chapter, identified by the same text as in the chapter-button
        // test.
        list.performItemClick(null, 2, 2);
        Reader.settle(drawer);

        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
        waitFor(reader, StringUtils.convertChinese("老赵还是去了"));
    }

    @Test
    public void theSettingsDialogLaysThePageOutAgainInALargerSize() {
        // ReadSettingManager is a singleton shared by every test, so its values are saved and put
        // back in the finally block.
        ReadSettingManager settings = ReadSettingManager.getInstance();
        int size = settings.getTextSize();
        PageStyle style = settings.getPageStyle();
        ReadActivity reader = Reader.open(Reader.book("1001"), false);
        waitFor(reader, "1/");
        int pages = pages(reader);
        try {
            reader.findViewById(R.id.read_tv_setting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Each plus click adds 1 to the text size, so six clicks give size + 6.
            for (int i = 0; i < 6; i++) dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
            // Unticking automatic brightness applies the stored value to the window, scaled from
            // 0..255 to 0..1; 128 gives about 0.50.
            dialog.findViewById(R.id.read_setting_cb_brightness_auto).performClick();
            // Lets the dialog's list lay out, so a view holder exists at position 2.
            Reader.idle();
            ((RecyclerView) dialog.findViewById(R.id.read_setting_rv_bg)).findViewHolderForAdapterPosition(2).itemView.performClick();

            assertEquals(size + 6, settings.getTextSize());
            // Larger text lays the same chapter out on more pages.
            assertTrue(pages(reader) > pages);
            assertEquals(settings.getBrightness() / 255f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
            // Background position 2 maps to PageStyle.BG_2.
            assertEquals(PageStyle.BG_2, settings.getPageStyle());
        } finally {
            settings.setTextSize(size);
            settings.setBrightnessAuto(true);
            settings.setPageStyle(style);
        }
    }

    @Test
    public void nightModeTogglesAndIsKept() {
        ReadActivity reader = Reader.open(Reader.book("1003"), false);
        TextView toggle = reader.findViewById(R.id.read_tv_night_mode);
        boolean night = ReadSettingManager.getInstance().isNightMode();
        toggle.performClick();
        assertEquals(!night, ReadSettingManager.getInstance().isNightMode());
        // The label names the mode the next click switches to: after turning night on it shows
        // nb_mode_morning.
        assertEquals(reader.getString(night ? R.string.nb_mode_night : R.string.nb_mode_morning), toggle.getText().toString());
        toggle.performClick();
        assertEquals(night, ReadSettingManager.getInstance().isNightMode());
    }

    @Test
    public void theBatteryLevelAndTheClockShowOnThePage() {
        ReadActivity reader = Reader.open(Reader.book("1003"), false);
        // A battery broadcast with level 42 makes the page draw "42%" followed by two spaces and
        // the clock as HH:mm.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        Reader.idle();
        assertTrue(page(reader).contains("42%  " + StringUtils.formatDate(System.currentTimeMillis(), "HH:mm")));
    }

    @Test
    public void theLongPressTipsShowUntilDismissed() {
        ReadSettingManager.getInstance().setReadTips(true);
        Reader.open(Reader.book("1003"), false);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Tapping the tips image closes the dialog and clears the setting.
        tips.findViewById(R.id.iv_tips).performClick();
        assertFalse(tips.isShowing());
        assertFalse(ReadSettingManager.getInstance().getReadTips());

        Reader.open(Reader.book("1003"), false);
        // The latest dialog is still the dismissed one, so the second open showed no tips.
        assertTrue(ShadowDialog.getLatestDialog() == tips);
    }

    @Test
    public void readingMinutesAreKeptAsActivityRecordType1() {
        ActivityRecordBean before = BookRepository.getInstance().getActivityRecordByType(1L);
        // The type 1 record counts only if dated today; otherwise the expected base is 0, e.g. 5
        // stored minutes today expects 6 after.
        int minutes = before != null && before.getTime().equals(app.net.ip.TimeUtils.INSTANCE.today()) ? before.getReadTime() : 0;
        ReadActivity reader = Reader.open(Reader.book("1003"), false);
        // Destroying the reader adds one minute even after a short open.
        Reader.destroy(reader);
        assertEquals(minutes + 1, BookRepository.getInstance().getActivityRecordByType(1L).getReadTime());
    }

    // ---- the position restore ----

    @Test
    public void thePageAndChapterReadAreRestoredOnReopening() {
        ReadBookBean book = Reader.book("1001");
        ReadActivity reader = Reader.open(book, false);
        waitFor(reader, "1/");
        tap(reader, 0.9f, 0.5f);
        assertTrue(pageTip(reader).startsWith("2/"));
        // Destroying saves the position: page 2 of the first chapter, then the start of the second
        // chapter.
        Reader.destroy(reader);

        reader = Reader.open(book, false);
        waitFor(reader, "2/");
        reader.findViewById(R.id.read_tv_next_chapter).performClick();
        waitFor(reader, StringUtils.convertChinese("那艘船花了"));
        Reader.destroy(reader);

        reader = Reader.open(book, false);
        waitFor(reader, StringUtils.convertChinese("那艘船花了"));
    }

    // ---- the shelf question on leaving ----

    @Test
    public void leavingAsksToShelveTheBookSavesTheHistoryAndTellsTheDetailScreen() {
        // Clears any shelf entry, so leaving will ask whether to shelve the book.
        Reader.book("1003");
        Activity detail = Reader.start(BookDetailActivity.class, new Intent().putExtra("extra_book_id", "1003"));
        Loopers.idleMainUntil("book detail", () -> {
            detail.findViewById(R.id.book_detail_tv_read).performClick();
            return shadowOf(detail).peekNextStartedActivityForResult() != null;
        }, Duration.ofSeconds(10));
        Intent read = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReadActivity reader = Reader.start(ReadActivity.class, read);
        waitFor(reader, "1/");

        // Back on a book not on the shelf asks the shelf question instead of finishing.
        reader.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.if_like_add_bookshelf), ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        // Yes finishes with RESULT_OK and result_is_collected true. The shelf entry and the
        // history are saved asynchronously, so both are polled.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Reader.idle();

        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertTrue(shadowOf(reader).getResultIntent().getBooleanExtra("result_is_collected", false));
        Loopers.idleMainUntil("book on the shelf", () -> BookRepository.getInstance().getReadBook("1003") != null
                && BookRepository.getInstance().getReadBook("1003").getIsAddShelf(), Duration.ofSeconds(5));
        Loopers.idleMainUntil("history", () -> BookRepository.getInstance().getReadHistoryBooks().stream()
                .anyMatch(h -> h.getId().equals("1003")), Duration.ofSeconds(5));
        // Returning that result to the detail screen switches its chase button to
        // remove_bookshelf.
        shadowOf(detail).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        assertEquals(detail.getString(R.string.remove_bookshelf),
                ((TextView) detail.findViewById(R.id.book_detail_tv_chase)).getText().toString());
    }

    @Test
    public void noThanksSavesOnlyTheHistoryAndABookOnTheShelfIsNotAskedAbout() {
        ReadActivity reader = Reader.open(Reader.book("1006"), false);
        waitFor(reader, "1/");
        reader.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Reader.idle();
        // The default here is true, so the check fails if the extra is missing and passes only
        // when it is false.
        assertFalse(shadowOf(reader).getResultIntent().getBooleanExtra("result_is_collected", true));
        Loopers.idleMainUntil("history", () -> BookRepository.getInstance().getReadHistoryBooks().stream()
                .anyMatch(h -> h.getId().equals("1006")), Duration.ofSeconds(5));
        // Declining records history but stores no shelf entry.
        assertTrue(BookRepository.getInstance().getReadBook("1006") == null);

        // Opened as already collected, back finishes at once without a new dialog and reports the
        // book as collected.
        reader = Reader.open(Reader.book("1006"), true);
        waitFor(reader, "1/");
        Dialog before = ShadowDialog.getLatestDialog();
        reader.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(reader.isFinishing());
        assertTrue(shadowOf(reader).getResultIntent().getBooleanExtra("result_is_collected", false));
    }
}
