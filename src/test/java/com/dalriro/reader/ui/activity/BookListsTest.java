/*
 * Exercises the book-list screens: BookCollectionActivity for its free, ranking and finished
 * types, the category grid of BookClassifyActivity leading to BookSortListActivity, and
 * RecommendMoreBooksActivity for one recommend section. Each screen is built with setup(), then
 * loaded runs the main looper until the RecyclerView's adapter has rows, and noMoreAfterLoadMore
 * pulls past the end and reads the classics footer's title to learn whether paging stopped. One
 * test swaps the activity's presenter for a reflective proxy that records loadHotBooksMore
 * arguments, and sets loadedCount directly, so the ranking's 90-book limit is checked without that
 * many books on the server.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bookstore.home.adapter.BaseAdapter2;
import app.presenter.contract.BookListPresenter;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    /**
     * Time limit passed to every Loopers.idleMainUntil call in this class.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(RecyclerView list) {
        // Unchecked cast: the caller picks T to match the adapter's row type, and a wrong choice
        // fails only when an element is used.
        return ((BaseAdapter2<T>) list.getAdapter()).getItems();
    }

    private static List<ReadBookBean> loaded(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.refresh_rv_content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull starts after a moment
        // Polls until the adapter reports at least one row, then hands back the adapter's own
        // list, so the result reflects later pages too.
        Loopers.idleMainUntil("the books", () -> list.getAdapter().getItemCount() > 0, WAIT);
        return items(list);
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Pulls up at the end of the list and lets the load-more finish; true when the footer says there is no more. */
    private static boolean noMoreAfterLoadMore(android.app.Activity activity) {
        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        // Two seconds of fake time pass first so the list settles before load-more is triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // Keeps the main looper running for two seconds in 50 ms steps, so the load-more request
        // and the footer update both have time to land.
        Loopers.runMainFor(Duration.ofSeconds(2), Duration.ofMillis(50));
        TextView footer = refresh.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title);
        // The footer title is compared with the footer library's own no-more string, not with an
        // app string, so the check follows whatever text that library shows.
        return activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing).equals(footer.getText().toString());
    }

    private static BookCollectionActivity collection(int type) {
        // extra_book_type picks the list: 1 free, 2 ranking and 3 finished, as the title checks
        // below confirm; the gender is all in every case.
        Intent intent = new Intent().putExtra("extra_book_type", type).putExtra("extra_gender", "all");
        return Robolectric.buildActivity(BookCollectionActivity.class, intent).setup().get();
    }

    @Test
    public void theFreeListPagesOnUntilNoMoreAndOpensABook() {
        BookCollectionActivity free = collection(1);
        assertEquals(free.getString(R.string.free), title(free));
        List<ReadBookBean> books = loaded(free);
        // Every book on the first page must have is_free set to yes.
        for (ReadBookBean book : books) assertEquals("yes", book.getIs_free());
        int first = books.size();
        assertTrue(noMoreAfterLoadMore(free));
        // After the footer reports no more, loadedCount still equals the first page's size, so the
        // extra pull added no rows.
        assertEquals(first, free.loadedCount);

        ((RecyclerView) free.findViewById(R.id.refresh_rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row starts the detail screen with the book id alone, the same single
        // extra BookDetailActivityTest opens it with.
        Intent detail = shadowOf(free).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(books.get(0).getId(), detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void theRankingAndFinishedListsShowTheirBooks() {
        BookCollectionActivity ranking = collection(2);
        assertEquals(ranking.getString(R.string.ranking), title(ranking));
        // The ranking's first page holds nine books from the local server.
        assertEquals(9, loaded(ranking).size());

        BookCollectionActivity finished = collection(3);
        assertEquals(finished.getString(R.string.finish), title(finished));
        // A finished book carries full as the string 1.
        for (ReadBookBean book : loaded(finished)) assertEquals("1", book.getFull());
    }

    @Test
    public void theRankingStopsPagingAfterNinetyBooks() {
        BookCollectionActivity ranking = collection(2);
        loaded(ranking);
        List<Object> asked = new ArrayList<>();
        // The real presenter is kept so that the proxy can pass every call on to it after
        // recording.
        BookListPresenter real = ranking.presenter;
        ranking.presenter = (BookListPresenter) Proxy.newProxyInstance(BookListPresenter.class.getClassLoader(),
                new Class<?>[] {BookListPresenter.class}, (proxy, method, args) -> {
                    // Records the first argument of each loadHotBooksMore call; every other method
                    // goes straight through to the real presenter.
                    if (method.getName().equals("loadHotBooksMore")) asked.add(args[0]);
                    return method.invoke(real, args);
                });
        // With 91 already counted, load-more must report no more without asking the presenter, so
        // asked stays empty.
        ranking.loadedCount = 91;
        assertTrue(noMoreAfterLoadMore(ranking));
        assertEquals(0, asked.size());

        ((SmartRefreshLayout) ranking.findViewById(R.id.mRefreshLayout)).resetNoMoreData();
        // resetNoMoreData clears the footer state left by the 91 case; at exactly 90 one load-more
        // is asked for, with 90 as its argument, so paging stops only above 90 books.
        ranking.loadedCount = 90;
        // The footer's answer is ignored here; only the recorded call matters.
        noMoreAfterLoadMore(ranking);
        assertEquals(Collections.singletonList(90), asked);
    }

    @Test
    public void theCategoryGridShowsTheCacheThenTheServerAndOpensTheCategorysBooks() {
        // A category with its own order and name is saved to the local cache for gender woman
        // before the screen is created, so the grid can show it from create() alone.
        ReadClassifyBean cached = new ReadClassifyBean();
        cached.setOrder("cached-1");
        cached.setName("cached category");
        cached.setDir("gudai");
        cached.setGender("woman");
        BookRepository.getInstance().saveBookClassify(Collections.singletonList(cached), false);

        ActivityController<BookClassifyActivity> controller = Robolectric.buildActivity(BookClassifyActivity.class,
                new Intent().putExtra("extra_gender", "woman")).create();
        RecyclerView grid = controller.get().findViewById(R.id.book_sort_rv_boy);
        // The grid is read after create() alone, before start and resume, proving cached
        // categories are shown before any server reply.
        assertEquals("cached category", BookListsTest.<ReadClassifyBean>items(grid).get(0).getName());
        BookClassifyActivity classify = controller.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The server's reply replaces the cached list; seven categories come back for woman.
        Loopers.idleMainUntil("the server's categories", () -> grid.getAdapter().getItemCount() == 7, WAIT);
        assertEquals(classify.getString(R.string.classify), title(classify));

        // A final idle lets the grid lay out its rows, so that the view holder at position 0
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sorted = shadowOf(classify).getNextStartedActivity();
        // The clicked category travels as a Parcelable; its name becomes the sorted list's title,
        // and its dir must equal the cate of each book listed.
        ReadClassifyBean category = sorted.getParcelableExtra("extra_read_classify_bean");
        BookSortListActivity books = Robolectric.buildActivity(BookSortListActivity.class, sorted).setup().get();
        assertEquals(category.getName(), title(books));
        for (ReadBookBean book : loaded(books)) assertEquals(category.getDir(), book.getCate());
    }

    @Test
    public void moreShowsTheBooksOfOneSection() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Here the section's name string itself is passed as extra_book_type, not one of the
        // integer types BookCollectionActivity takes.
        Intent intent = new Intent().putExtra("extra_book_type", app.getString(R.string.books_must_read)).putExtra("extra_gender", "all");
        RecommendMoreBooksActivity more = Robolectric.buildActivity(RecommendMoreBooksActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.books_must_read), title(more));
        List<ReadBookBean> books = loaded(more);
        // The must-read section holds four books with 1001 first, and a single load-more already
        // reports no more.
        assertEquals(4, books.size());
        assertEquals("1001", books.get(0).getId());
        assertTrue(noMoreAfterLoadMore(more));
    }
}
