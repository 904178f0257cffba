/*
 * Drives a PageView and the PageLoader it creates at 480 by 800 pixels. Chapter text goes into
 * BookRepository's chapter cache before the catalogue is given to the loader, since updateChapters
 * opens the current chapter at once. A chapter that is not cached yet is requested through the
 * listener instead. The listener records the chapter, request and purchase events and the latest
 * page count, and the tests assert on those. Taps go through dispatchTouchEvent, and the settings
 * tests work the ReadSettingDialog's views.
 */
package com.dalriro.reader.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.local.ReadSettingManager;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.ui.dialog.ReadSettingDialog;

import app.book.model.BookChapter;
import app.book.model.PageLoader;
import app.net.ip.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The page engine driven as ReadActivity drives it: chapters from the catalogue, text from the
 * chapter cache, touches on the page view, and the settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PageEngineTest {
    /**
     * Every drawn line must fit within this view size.
     */
    private static final int W = 480;
    private static final int H = 800;

    /**
     * A fresh id per test keeps chapters cached by one test from being found by another.
     */
    private final String bookId = "book" + System.nanoTime();
    private final List<String> events = new ArrayList<>();
    /**
     * Updated only by onPageCountChanged, so it holds whatever count the loader last reported.
     */
    private int pageCount;
    private Activity activity;
    private PageView view;
    private PageLoader loader;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PageView(activity, null);
        ReadBookBean book = new ReadBookBean();
        book.setId(bookId);
        loader = view.createPageLoader(book);
        // onTouch returns true so taps reach page turning; only center taps are logged.
        view.setTouchListener(new PageTouchListener() {
            public boolean onTouch() { return true; }
            public void center() { events.add("center"); }
            public void prePage() {}
            public void nextPage() {}
            public void cancel() {}
        });
        loader.setListener(new PageLoader.Listener() {
            public void onChaptersLoaded(List<BookChapter> chapters) {}
            public void onChapterChanged(int position) { events.add("chapter " + position); }
            public void onPageCountChanged(int count) { pageCount = count; }
            public void onPageChanged(int pos) {}
            public void onRequestChapters(ArrayList<BookChapter> chapters) { events.add("request " + chapters.get(0).getTitle()); }
            public void onPurchaseRequired(BookChapter chapter, int position) { events.add("purchase " + position); }
        });
        // The view gets its size before any chapter is opened, since the text is split into pages
        // of this view's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
    }

    /** Cached as ReadBookPresenter caches a chapter it has loaded. */
    private void cache(String title, String text) {
        // Stored under the book id and chapter title, which is where the loader looks for a
        // chapter's text.
        BookRepository.getInstance().saveChapterInfo(bookId, title, text);
    }

    /** Chapters c0, c1, ...; "yes" marks a free one. */
    private void catalogue(String... free) {
        // Chapter i gets the title "c" + i and the link "l" + i, and its free flag is the i-th
        // argument as given; for example, ("yes", "no") makes c0 free and c1 not.
        List<ReadBookChapterBean> beans = new ArrayList<>();
        for (int i = 0; i < free.length; i++) {
            ReadBookChapterBean bean = new ReadBookChapterBean();
            bean.setBookId(bookId);
            bean.setTitle("c" + i);
            bean.setLink("l" + i);
            bean.setUnit_is_free(free[i]);
            beans.add(bean);
        }
        // This opens chapter 0 immediately, so tests cache text before calling catalogue.
        loader.updateChapters(beans);
    }

    private String longText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            // Each of the 60 paragraphs is its index followed by 1000 'x' (a char array of NULs
            // with each NUL replaced) and a newline; for example, "7xxx...x\n".
            text.append(i).append(new String(new char[1000]).replace('\0', 'x')).append('\n');
        }
        return text.toString();
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void longChapterLaysOutIntoPagesEachWithinTheView() {
        cache("c0", longText());
        catalogue("yes");

        assertEquals(2, loader.getStatus());
        assertTrue(pageCount > 2);
        StringBuilder shown = new StringBuilder();
        for (int page = 0; page < pageCount; page++) {
            // Each page is drawn onto its own bitmap canvas, whose shadow records every drawText
            // call.
            loader.jumpToPage(page);
            Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            assertTrue(drawn.getTextHistoryCount() > 5);
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                ShadowCanvas.TextHistoryEvent line = drawn.getDrawnTextEvent(i);
                // The line's left edge and measured width must both stay inside the 480-pixel
                // width.
                assertTrue(line.text, line.x >= 0 && line.x + line.paint.measureText(line.text) <= W);
                // The baseline minus the text size is taken as the line's top, which must not go
                // above 0; the baseline must not pass 800.
                assertTrue(line.text, line.y - line.paint.getTextSize() >= 0 && line.y <= H);
                // Only text drawn larger than 12 sp goes into the joined text; smaller lines are
                // left out.
                if (line.paint.getTextSize() > 12 * activity.getResources().getDisplayMetrics().scaledDensity) {
                    shown.append(line.text);
                }
            }
        }
        assertEquals("c0" + longText().replaceAll("(.+)\n", "\u3000\u3000$1"), shown.toString());
    }

    @Test
    public void turningPagesCrossesChapterEnds() {
        cache("c0", longText());
        cache("c1", "short");
        catalogue("yes", "yes");
        // Turning starts on c0's last page.
        int last = pageCount - 1;
        loader.jumpToPage(last);

        // A tap at the right edge turns past c0's end to page 0 of c1.
        tap(W - 10, H / 2f);
        assertEquals(1, loader.getChapterIndex());
        assertEquals(0, loader.getCurrentPage());
        assertEquals(2, loader.getStatus());

        // A tap at the left edge goes back to c0's last page, not its first.
        tap(10, H / 2f);
        assertEquals(0, loader.getChapterIndex());
        assertEquals(last, loader.getCurrentPage());

        // A middle tap goes to center() and leaves the chapter as it is.
        tap(W / 2f, H / 2f);
        assertEquals(0, loader.getChapterIndex());
        assertEquals("center", events.get(events.size() - 1));
    }

    @Test
    public void pricedChapterAsksForPurchaseNotPage() {
        cache("c0", "free text");
        cache("c1", "paid text");
        catalogue("yes", "no");
        // Clearing the log drops the events from opening chapter 0, so only openChapter(1)'s
        // events remain.
        events.clear();

        loader.openChapter(1);

        // The chapter change is reported before the purchase request.
        assertEquals(Arrays.asList("chapter 1", "purchase 1"), events);
        assertFalse(loader.getStatus() == 2);
        // Chapter 0 had laid out one page, so 0 here means the loader reported a count of zero for
        // the paid chapter.
        assertEquals(0, pageCount);
    }

    @Test
    public void uncachedChapterIsRequestedAndShownOnceCached() {
        catalogue("yes");
        // With no cached text, opening c0 asks for it by title through onRequestChapters.
        assertEquals(Arrays.asList("chapter 0", "request c0"), events);
        assertEquals(1, loader.getStatus());

        cache("c0", "text");
        // Once the text is cached, refreshPage reads it again and lays out the single page.
        loader.refreshPage();

        assertEquals(2, loader.getStatus());
        assertEquals(1, pageCount);
    }

    @Test
    public void largerTextSizeGivesMorePages() {
        cache("c0", longText());
        catalogue("yes");
        int pages = pageCount;
        ReadSettingDialog dialog = new ReadSettingDialog(activity, loader);
        dialog.show();

        for (int i = 0; i < 6; i++) {
            // Six steps up in font size make fewer lines fit on each page, so the same text needs
            // more pages.
            dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        }

        assertTrue(pageCount > pages);
    }

    @Test
    public void settingsSurviveANewReadSettingManager() {
        ReadSettingDialog dialog = new ReadSettingDialog(activity, loader);
        dialog.show();
        // Idling lets the dialog's style list lay out, so the holder at position 2 exists below.
        shadowOf(Looper.getMainLooper()).idle();
        int textSize = ReadSettingManager.getInstance().getTextSize();
        boolean night = ReadSettingManager.getInstance().isNightMode();
        boolean auto = ReadSettingManager.getInstance().isBrightnessAuto();

        dialog.findViewById(R.id.read_setting_tv_font_minus).performClick();
        dialog.findViewById(R.id.read_setting_cb_night).performClick();
        dialog.findViewById(R.id.read_setting_cb_brightness_auto).performClick();
        RecyclerView styles = dialog.findViewById(R.id.read_setting_rv_bg);
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        ReadSettingManager.getInstance().setConvertType(1);

        // A new manager has to read the values back from storage, so this proves each change was
        // saved and not only held by the singleton.
        ReadSettingManager settings = new ReadSettingManager();
        // The one minus click lowers the text size by exactly 1, and each checkbox click turns its
        // setting over.
        assertEquals(textSize - 1, settings.getTextSize());
        assertEquals(!night, settings.isNightMode());
        assertEquals(!auto, settings.isBrightnessAuto());
        // The third background in the list, at position 2, is BG_2.
        assertEquals(PageStyle.BG_2, settings.getPageStyle());
        assertEquals(1, settings.getConvertType());
        assertEquals("阅读", StringUtils.convertChinese("閱讀"));
    }
}
