/*
 * Lays out and draws the open chapter of a book on a PageView, and tracks whether that chapter is
 * loading, shown, locked, failed or empty. updateChapters builds the chapter list and may open the
 * current chapter. openChapter decides whether the chapter is locked, already cached or must be
 * fetched, and refreshPage reads the cache file, splits it into pages with layout and marks the
 * chapter finished. The fields status, pages, currentPage and chapterIndex are shared by these
 * methods and by draw, which paints text only in the finished status and a centred tip otherwise.
 * Nothing is paged until setDisplaySize gives a positive width, and the listener must be set first
 * because every state change calls it.
 */
package app.book.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.ReadSettingManager;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.widget.page.PageStyle;
import com.dalriro.reader.widget.page.PageView;

import app.net.ip.ReaderFiles;
import app.net.ip.StringUtils;
import app.reader.core.utils.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays the cached text of the open chapter into pages that fit the view and draws the current one.
 */
public class PageLoader {

    /**
     * Only STATUS_FINISH has pages to draw; draw maps each other value to its own tip text, and
     * any unknown value gets the locked text.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FINISH = 2;
    private static final int STATUS_ERROR = 3;
    private static final int STATUS_EMPTY = 4;
    private static final int STATUS_LOCKED = 5;

    /**
     * Invalidated after every visible change; its resources also turn dp and sp values into
     * pixels.
     */
    private final PageView pageView;
    private final ReadBookBean bookBean;
    /**
     * Text size, page style and night mode are read from the settings at layout and draw time, so
     * the setters below only store a value and then redraw or re-lay out.
     */
    private final ReadSettingManager settingManager = ReadSettingManager.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction, in pixels: 15dp on each side and 28dp above and below the text area,
     * with the header and footer tips drawn inside these margins.
     */
    private final int marginWidth;
    private final int marginHeight;

    private Listener listener;
    /**
     * Replaced whole by updateChapters; chapterIndex and openChapter index into it without any
     * range check.
     */
    private List<BookChapter> chapters = new ArrayList<>();
    /**
     * Pages of the open chapter; setStatus empties it for every status except finish.
     */
    private List<TxtPage> pages = new ArrayList<>();
    private int status = STATUS_LOADING;
    private int chapterIndex;
    /**
     * Can briefly hold Integer.MAX_VALUE after prev, until refreshPage clamps it to the last page.
     */
    private int currentPage;
    /**
     * Zero until setDisplaySize is called; refreshPage lays nothing out while width is 0.
     */
    private int width;
    private int height;
    /**
     * Percentage shown in the footer; it stays at 100 until updateBattery is first called.
     */
    private int battery = 100;
    /**
     * Footer clock as "HH:mm"; it changes only when updateTime is called.
     */
    private String time;

    public PageLoader(PageView pageView, ReadBookBean bookBean) {
        this.pageView = pageView;
        this.bookBean = bookBean;
        marginWidth = px(TypedValue.COMPLEX_UNIT_DIP, 15);
        marginHeight = px(TypedValue.COMPLEX_UNIT_DIP, 28);
        tipPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 12));
        titlePaint.setFakeBoldText(true);
        // Fills the clock so the first draw has a time to show.
        updateTime();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ReadBookBean getBookBean() {
        return bookBean;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    public int getStatus() {
        return status;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Replaces the catalogue. The first one, or one that comes while the current chapter is locked,
     * opens the current chapter.
     */
    public void updateChapters(List<ReadBookChapterBean> beans) {
        // Decided before the list is replaced. An empty list means this is the first catalogue. A
        // locked chapter is opened again so that new free flags in the catalogue can unlock it.
        boolean open = chapters.isEmpty() || status == STATUS_LOCKED;
        List<BookChapter> list = new ArrayList<>(beans.size());
        for (ReadBookChapterBean bean : beans) {
            BookChapter chapter = new BookChapter();
            chapter.setBookId(bean.getBookId());
            chapter.setCid(bean.getCid());
            chapter.setLink(bean.getLink());
            chapter.setTitle(bean.getTitle());
            chapter.setPriceNum(bean.getPrice_num());
            chapter.setWordNum(bean.getWord_num());
            // Only the exact string "yes" makes a chapter free; any other value, null included,
            // counts as paid.
            chapter.setFree("yes".equals(bean.getUnit_is_free()));
            // The whole-book free flag is copied onto each chapter; either flag is enough to read
            // a chapter.
            chapter.setFreeType(bookBean != null && "yes".equals(bookBean.getIs_free()));
            list.add(chapter);
        }
        chapters = list;
        // The listener gets the new list before any chapter opens, so onChaptersLoaded comes
        // before onChapterChanged.
        listener.onChaptersLoaded(chapters);
        if (open && !chapters.isEmpty()) {
            // chapterIndex keeps its earlier value (0 at first), so an index chosen before the
            // catalogue arrived is the one opened here, at page 0.
            openChapter(chapterIndex);
        }
    }

    public void openChapter(int index) {
        // A chapter opened directly always starts at its first page.
        openChapter(index, 0);
    }

    /**
     * A chapter to buy is shown locked and asked for; one not cached yet is asked for and shown once
     * it is cached (refreshPage).
     */
    private void openChapter(int index, int page) {
        // Stored before the empty check, so a later updateChapters opens this index.
        chapterIndex = index;
        currentPage = page;
        if (chapters.isEmpty()) {
            return;
        }
        BookChapter chapter = chapters.get(index);
        pages = new ArrayList<>();
        // Set directly, without notifying, so onChapterChanged never sees the old chapter as
        // finished; each branch below then calls setStatus or refreshPage, which reports the page
        // count.
        status = STATUS_LOADING;
        listener.onChapterChanged(index);
        // Locked only when neither the chapter's own flag nor the book's flag marks it as free.
        if (!chapter.isFree() && !chapter.isFreeType()) {
            setStatus(STATUS_LOCKED);
            listener.onPurchaseRequired(chapter, index);
        } else if (ReaderFiles.cacheFileExists(chapter.getBookId(), chapter.getTitle())) {
            refreshPage();
        } else {
            setStatus(STATUS_LOADING);
            // The request holds just this one chapter; it stays in loading until refreshPage is
            // called after its cache file exists.
            listener.onRequestChapters(new ArrayList<>(Collections.singletonList(chapter)));
        }
    }

    /**
     * Lays the open chapter out again from its cache file, keeping the page where it can.
     */
    public void refreshPage() {
        BookChapter chapter = chapters.isEmpty() ? null : chapters.get(chapterIndex);
        // If any condition fails, only the redraw below happens and the status is left as it is;
        // for example, a resize leaves a locked chapter locked.
        if (chapter != null && width > 0 && (chapter.isFree() || chapter.isFreeType())
                && ReaderFiles.cacheFileExists(chapter.getBookId(), chapter.getTitle())) {
            List<String> paragraphs = new ArrayList<>();
            // The title goes in as paragraph 0 so that layout sets it with titlePaint.
            paragraphs.add(chapter.getTitle());
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(ReaderFiles.getCacheFile(chapter.getBookId(), chapter.getTitle())));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are dropped. Each other line is trimmed, indented with two
                    // ideographic spaces and passed through StringUtils.convertChinese.
                    if (!line.trim().isEmpty()) {
                        paragraphs.add("\u3000\u3000" + StringUtils.convertChinese(line.trim()));
                    }
                }
            } catch (IOException e) {
                // The error status empties the pages and returns before currentPage is touched;
                // the finally block still closes the reader.
                setStatus(STATUS_ERROR);
                return;
            } finally {
                IoUtils.closeQuietly(reader);
            }
            pages = layout(paragraphs);
            // layout always returns at least one page, so this stays in range. For example,
            // MAX_VALUE with 12 pages gives 11, and 5 with 3 pages gives 2.
            currentPage = Math.max(0, Math.min(currentPage, pages.size() - 1));
            setStatus(STATUS_FINISH);
            // Reported even when the page number did not change, for example after a text-size
            // change.
            listener.onPageChanged(currentPage);
        }
        // Runs in every case, so a status change made above or earlier is painted.
        pageView.invalidate();
    }

    public void showEmptyPage() {
        setStatus(STATUS_EMPTY);
    }

    public void showFailedPage() {
        setStatus(STATUS_ERROR);
    }

    private void setStatus(int status) {
        this.status = status;
        if (status != STATUS_FINISH) {
            pages = new ArrayList<>();
        }
        // Every status change reports a page count, which is 0 for any status but finish.
        listener.onPageCountChanged(pages.size());
        pageView.invalidate();
    }

    public void jumpToPage(int pos) {
        if (status == STATUS_FINISH) {
            // Ignored unless the chapter is finished. The value is clamped, so -1 gives 0 and 99
            // with 10 pages gives 9.
            currentPage = Math.max(0, Math.min(pos, pages.size() - 1));
            listener.onPageChanged(currentPage);
            pageView.invalidate();
        }
    }

    /**
     * The next page, else the first page of the next chapter. False at the end of the book.
     */
    public boolean next() {
        // On the last page, or while the chapter is loading, locked or failed, this moves on to
        // the next chapter instead.
        if (status == STATUS_FINISH && currentPage < pages.size() - 1) {
            jumpToPage(currentPage + 1);
            return true;
        }
        return requestNextChapter();
    }

    /**
     * The previous page, else the last page of the previous chapter. False at the start of the book.
     */
    public boolean prev() {
        if (status == STATUS_FINISH && currentPage > 0) {
            jumpToPage(currentPage - 1);
            return true;
        }
        if (!hasPrevChapter()) {
            return false;
        }
        // Integer.MAX_VALUE asks for the last page; refreshPage clamps it once the chapter is laid
        // out.
        openChapter(chapterIndex - 1, Integer.MAX_VALUE);
        return true;
    }

    public boolean hasPrevChapter() {
        return chapterIndex > 0;
    }

    public boolean hasNextChapter() {
        // False for an empty list and on the last chapter.
        return chapterIndex + 1 < chapters.size();
    }

    public boolean requestPreviousChapter() {
        if (!hasPrevChapter()) {
            return false;
        }
        // Unlike prev, this opens the previous chapter at its first page.
        openChapter(chapterIndex - 1);
        return true;
    }

    public boolean requestNextChapter() {
        if (!hasNextChapter()) {
            return false;
        }
        openChapter(chapterIndex + 1);
        return true;
    }

    public void setNightMode(boolean nightMode) {
        // Only colours depend on night mode, so a redraw is enough and no re-layout is needed.
        settingManager.setNightMode(nightMode);
        pageView.invalidate();
    }

    public void setPageStyle(PageStyle pageStyle) {
        settingManager.setPageStyle(pageStyle);
        pageView.invalidate();
    }

    public void setTextSize(int textSize) {
        settingManager.setTextSize(textSize);
        // Text size changes line breaks and the page count, so the chapter is laid out again;
        // currentPage is kept, or clamped if there are now fewer pages.
        refreshPage();
    }

    public void updateBattery(int level) {
        battery = level;
        pageView.invalidate();
    }

    public void updateTime() {
        time = StringUtils.formatDate(System.currentTimeMillis(), "HH:mm");
        pageView.invalidate();
    }

    public void release() {
        // Only the lists are emptied; status, chapterIndex and currentPage keep their values.
        chapters = new ArrayList<>();
        pages = new ArrayList<>();
    }

    public void setDisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
        // The first call with a positive width is what lets an already cached chapter be paged.
        refreshPage();
    }

    /**
     * The first paragraph is the title.
     */
    private List<TxtPage> layout(List<String> paragraphs) {
        // The stored size is in sp and is turned into pixels; the title uses 1.2 times that. At a
        // scale of 2, 20sp gives 40px for the text and 48px for the title.
        int textSize = px(TypedValue.COMPLEX_UNIT_SP, settingManager.getTextSize());
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.2f);
        // Usable area inside the margins; it is zero or negative on a view narrower than two side
        // margins.
        float visibleWidth = width - 2 * marginWidth;
        float visibleHeight = height - 2 * marginHeight;
        List<TxtPage> pages = new ArrayList<>();
        // Starts with one empty page, so the result is never empty, even with no paragraphs.
        TxtPage page = new TxtPage();
        pages.add(page);
        float used = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            Paint paint = i == 0 ? titlePaint : textPaint;
            String paragraph = paragraphs.get(i);
            while (!paragraph.isEmpty()) {
                // a line that does not fit below the others starts a new page
                if (!page.lines.isEmpty() && used + paint.getTextSize() > visibleHeight) {
                    page = new TxtPage();
                    pages.add(page);
                    used = 0;
                }
                // Greedy fitting: end starts at 1, so each line takes at least one character even
                // if it is too wide, and the loop always advances. With 300px of width and 40px
                // characters, 7 characters (280px) fit and 8 (320px) do not, so end is 7.
                int end = 1;
                while (end < paragraph.length() && paint.measureText(paragraph, 0, end + 1) <= visibleWidth) {
                    end++;
                }
                page.lines.add(paragraph.substring(0, end));
                // The title comes first, so its lines are always the top lines of the page they
                // land on; a long title can spill onto a second page with its own count.
                if (i == 0) {
                    page.titleLines++;
                }
                // Each line takes 1.5 times the text size, matching draw's step of one size before
                // the baseline and half a size after it; the check above needs room for just one
                // size.
                used += paint.getTextSize() * 1.5f;
                paragraph = paragraph.substring(end);
            }
        }
        return pages;
    }

    public void draw(Canvas canvas) {
        Context context = pageView.getContext();
        // Night mode overrides the chosen page style.
        PageStyle style = settingManager.isNightMode() ? PageStyle.NIGHT : settingManager.getPageStyle();
        int textColor = ContextCompat.getColor(context, style.getFontColor());
        canvas.drawColor(ContextCompat.getColor(context, style.getBgColor()));
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        tipPaint.setColor(textColor);

        // The header baseline sits one tip height above the top of the text area.
        float tipY = marginHeight - tipPaint.getTextSize();
        if (!chapters.isEmpty()) {
            canvas.drawText(chapters.get(chapterIndex).getTitle(), marginWidth, tipY, tipPaint);
        }
        // The footer baseline sits two tip heights below the bottom of the text area.
        float bottomY = height - marginHeight + 2 * tipPaint.getTextSize();
        canvas.drawText(battery + "%  " + time, marginWidth, bottomY, tipPaint);

        if (status == STATUS_FINISH) {
            // Shown 1-based and right-aligned, e.g. "3/12" for currentPage 2.
            String pageTip = (currentPage + 1) + "/" + pages.size();
            canvas.drawText(pageTip, width - marginWidth - tipPaint.measureText(pageTip), bottomY, tipPaint);
            TxtPage page = pages.get(currentPage);
            float y = marginHeight;
            for (int i = 0; i < page.lines.size(); i++) {
                Paint paint = i < page.titleLines ? titlePaint : textPaint;
                y += paint.getTextSize();
                canvas.drawText(page.lines.get(i), marginWidth, y, paint);
                y += paint.getTextSize() / 2;
            }
        } else {
            int tip = status == STATUS_LOADING ? R.string.read_page_loading
                    : status == STATUS_ERROR ? R.string.read_page_failed
                    : status == STATUS_EMPTY ? R.string.read_page_empty : R.string.read_page_locked;
            String text = context.getString(tip);
            // The size is set again here because layout may never have run for this status; the
            // tip is centred on both axes.
            textPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, settingManager.getTextSize()));
            canvas.drawText(text, (width - textPaint.measureText(text)) / 2, height / 2f, textPaint);
        }
    }

    private int px(int unit, float value) {
        // applyDimension returns a float, and the cast truncates it, so 15dp at a scale of 1.5
        // gives 22px.
        return (int) TypedValue.applyDimension(unit, value, pageView.getResources().getDisplayMetrics());
    }

    /**
     * titleLines counts how many of the first lines use titlePaint; the remaining lines use
     * textPaint.
     */
    private static class TxtPage {
        int titleLines;
        final List<String> lines = new ArrayList<>();
    }

    public interface Listener {
        void onChaptersLoaded(List<BookChapter> chapters);

        /**
         * Called on every openChapter, before it is known whether the chapter is locked, cached or
         * must be fetched.
         */
        void onChapterChanged(int position);

        /**
         * The number of pages of the open chapter.
         */
        void onPageCountChanged(int count);

        /**
         * The page index is zero-based.
         */
        void onPageChanged(int pos);

        /**
         * Gets a one-element list for a readable chapter that has no cache file yet.
         */
        void onRequestChapters(ArrayList<BookChapter> requestChapters);

        /**
         * Called when neither free flag is set; the status is already locked when it arrives.
         */
        void onPurchaseRequired(BookChapter chapter, int position);
    }
}
