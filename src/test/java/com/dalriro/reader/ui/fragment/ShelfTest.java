/*
 * Drives the shelf tab of the main screen against a local server: first-run seeding, opening
 * books, the update badge, edit mode and the reading-history page. Before each test, the Rx io
 * scheduler and greenDAO's async pool are pointed at one counting executor. A test can then wait
 * until both background and main-thread work are done, and the after-hook puts both back. The
 * repository is shared across a run's tests, so tests that need a known shelf first let earlier
 * work settle, then remove books.
 */
package com.dalriro.reader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import bookstore.home.adapter.BaseAdapter2;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.dalriro.reader.ui.activity.MainActivity;
import com.dalriro.reader.ui.activity.ReadActivity;
import com.flyco.tablayout.CommonTabLayout;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    /** The tasks running on COUNTED: the app's Rx io work and greenDAO's async saves, while a test here runs. */
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * Unbounded pool with a SynchronousQueue and no core threads. A task is never queued, each one
     * gets a thread at once, and idle threads end after 60 seconds.
     */
    private static final ExecutorService COUNTED = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
        @Override
        public void execute(Runnable task) {
            // Counted before hand-off, so settle cannot see zero between a task's submission and
            // its start.
            running.incrementAndGet();
            super.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally so a task that throws still counts down.
                    running.decrementAndGet();
                }
            });
        }
    };
    /**
     * greenDAO's own pool, kept so it can be restored after each test.
     */
    private static ExecutorService savePool;
    private MainActivity activity;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void countBackgroundWork() throws ReflectiveOperationException {
        // Rx work on the io scheduler runs on COUNTED while this test runs.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(COUNTED));
        savePool = swapSavePool(COUNTED);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Glide.tearDown();
        // Restores Rx's default schedulers; the save pool is swapped back on the next line.
        RxJavaPlugins.reset();
        swapSavePool(savePool);
    }

    /** greenDAO runs every async session (saveReadBookWithAsync) on one static pool; returns the one it had. */
    private static ExecutorService swapSavePool(ExecutorService pool) throws ReflectiveOperationException {
        // The pool is a private static field, so it is read and replaced by reflection. The new
        // pool serves every async session started afterwards.
        Field field = Class.forName("org.greenrobot.greendao.async.AsyncOperationExecutor").getDeclaredField("executorService");
        field.setAccessible(true);
        ExecutorService old = (ExecutorService) field.get(null);
        field.set(null, pool);
        return old;
    }

    /** Idles until the shelf has settled: the first-run seeding and the update check have answered and their saves have landed. */
    private static void settle() {
        // Both must hold at once: a finished background task may post to the main thread, and
        // main-thread work may start new background work.
        Loopers.idleMainUntil("the shelf's saves", () -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), WAIT);
    }

    /** Takes books off this device's shelf (the repository is shared by the tests of one run) once an earlier shelf has settled. */
    private static void forget(String... ids) {
        // Settling first keeps a save from an earlier shelf from putting a book back after it is
        // deleted.
        settle();
        for (String id : ids) {
            ReadBookBean book = BookRepository.getInstance().getReadBook(id);
            // Books not on the shelf are skipped.
            if (book != null) BookRepository.getInstance().deleteReadBookInRx(book);
        }
    }

    /** Starts the app and taps the shelf tab; returns the page of the shelf (0) or of the reading history (1). */
    private Fragment shelfTab(int page) {
        return shelfTab(page, false);
    }

    private Fragment shelfTab(int page, boolean recreated) {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // When recreated is true, the screen is rebuilt and the new instance is used, so the shelf
        // under test is the one shown after recreation.
        activity = (recreated ? controller.recreate() : controller).get();
        ((CommonTabLayout) activity.findViewById(R.id.tabLayout)).getTitleView(0).performClick();
        // The shelf fragment is found by type among the main screen's fragments.
        Fragment read = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReadFragment).findFirst().get();
        read.getChildFragmentManager().getFragments(); // both pages exist once the pager has laid out
        // Idling before and after the page switch lets the pager lay out and then move before the
        // child fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((com.flyco.tablayout.SlidingTabLayout) read.getView().findViewById(R.id.mTabLayout)).setCurrentTab(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The page index doubles as the index in the child fragment list, which relies on both
        // pages having been added in pager order.
        return read.getChildFragmentManager().getFragments().get(page);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(Fragment page) {
        // Reads the adapter's items straight from the grid, cast to the element type the caller
        // expects.
        return ((BaseAdapter2<T>) ((RecyclerView) page.getView().findViewById(R.id.refresh_rv_content)).getAdapter()).getItems();
    }

    private static boolean shows(Fragment page, String id) {
        return items(page).stream().anyMatch(b -> id.equals(((ReadBookBean) b).getId()));
    }

    @Test
    public void aFirstRunSeedsTheShelfFromTheServerAWeekBack() throws Exception {
        // Removing the three books makes the run look like a first one, so seeding must put them
        // back.
        forget("1001", "1005", "1003");
        Fragment shelf = shelfTab(0);
        Loopers.idleMainUntil("the seeded books", () -> shows(shelf, "1001") && shows(shelf, "1005") && shows(shelf, "1003"), WAIT);
        long read = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(BookRepository.getInstance().getReadBook("1005").getLastRead()).getTime();
        // The seeded last-read time lies about a week back. For example, a difference of
        // 604,000,000 ms is 6.99 days, which rounds to 7.
        assertEquals(7, Math.round((System.currentTimeMillis() - read) / 86_400_000.0));
        // Seeding also turns pref_deep_link_book off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_deep_link_book", true));
    }

    @Test
    public void theShelfGridOpensABookInTheReader() {
        Fragment shelf = shelfTab(0);
        Loopers.idleMainUntil("the shelf", () -> !items(shelf).isEmpty(), WAIT);
        ReadBookBean first = (ReadBookBean) items(shelf).get(0);
        ((RecyclerView) shelf.getView().findViewById(R.id.refresh_rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // A book opened from the shelf is marked as collected and carries both its id and the
        // whole book.
        assertTrue(reader.getBooleanExtra("extra_is_collected", false));
        assertEquals(first.getId(), reader.getStringExtra("extra_book_id"));
        assertEquals(first.getId(), ((ReadBookBean) reader.getParcelableExtra("extra_book_bean")).getId());
    }

    @Test
    public void aBookWithANewerLastChapterGetsTheUpdateBadge() {
        ReadBookBean old = ReadRemoteRepository.getInstance().getBookPackage("1002").blockingGet().getData();
        // Stores the book with an earlier last chapter, so the update check finds a newer one on
        // the server.
        old.setLastchapter("第一章");
        old.setAddShelf(true);
        // A far-future last-read time; the test expects this book at position 0 of the grid.
        old.setLastRead("2099-01-01T00:00:00");
        // Saved through greenDAO's async pool, which now counts as background work.
        BookRepository.getInstance().saveReadBookWithAsync(old);
        Fragment shelf = shelfTab(0);
        RecyclerView grid = shelf.getView().findViewById(R.id.refresh_rv_content);
        Loopers.idleMainUntil("the badge", () -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_book_update_flag).getVisibility() == View.VISIBLE, WAIT);
        assertEquals("1002", ((ReadBookBean) items(shelf).get(0)).getId());
        // The badge is also stored as the book's update flag.
        Loopers.idleMainUntil("the stored flag", () -> BookRepository.getInstance().getReadBook("1002").getIsUpdate(), WAIT);
    }

    @Test
    public void editModeSelectsAllAndDeletesWithTheTabBarHidden() {
        Fragment shelf = shelfTab(0);
        Loopers.idleMainUntil("the shelf", () -> !items(shelf).isEmpty(), WAIT);
        // Waits for background saves too, so none refills the shelf after the delete below.
        settle();
        View edit = ((Fragment) shelf.getParentFragment()).getView().findViewById(R.id.mEdit);
        edit.performClick();
        // Edit mode hides the main tab bar and shows the edit bar.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.VISIBLE, shelf.getView().findViewById(R.id.edit_layout).getVisibility());

        shelf.getView().findViewById(R.id.tv_select_all).performClick();
        // Select-all marks every shown book for deletion.
        for (Object book : items(shelf)) assertTrue(((ReadBookBean) book).isDelBook());
        shelf.getView().findViewById(R.id.tv_delete).performClick();
        // Idled so the deletion and the exit from edit mode have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BookRepository.getInstance().getReadBooksNoChapters().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, shelf.getView().findViewById(R.id.edit_layout).getVisibility());
        edit.performClick(); // the next tap edits again
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void editModeReachesTheShelfShownAfterTheScreenIsRecreated() {
        app.core.PrivacyPrefs.setPrivacyAgreed(org.robolectric.RuntimeEnvironment.getApplication(), false); // its dialog isn't the subject
        // Builds a recreated screen; edit mode must reach the shelf fragment that the new screen
        // shows.
        Fragment shelf = shelfTab(0, true);
        Loopers.idleMainUntil("the shelf", () -> !items(shelf).isEmpty(), WAIT);
        ((Fragment) shelf.getParentFragment()).getView().findViewById(R.id.mEdit).performClick();
        assertEquals(View.VISIBLE, shelf.getView().findViewById(R.id.edit_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void theReadingHistoryOpensABookAndEditModeDeletesIt() {
        ReadBookHistoryBean history = new ReadBookHistoryBean();
        history.setId("1004");
        history.setTitle("雾港疑案");
        // A far-future last-read time so the entry comes first in the history.
        history.setLastRead("2099-01-01T00:00:00");
        BookRepository.getInstance().saveReadBookHistoryWithAsync(history);
        // forget settles first, which also waits for the async history save above, and then takes
        // book 1004 off the shelf.
        forget("1004");
        Fragment page = shelfTab(1);
        Loopers.idleMainUntil("the history", () -> !items(page).isEmpty()
                && "1004".equals(((ReadBookHistoryBean) items(page).get(0)).getId()), WAIT);

        ((RecyclerView) page.getView().findViewById(R.id.refresh_rv_content)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // A history entry opens the reader with its id.
        assertEquals("1004", reader.getStringExtra("extra_book_id"));

        page.getParentFragment().getView().findViewById(R.id.mEdit).performClick();
        // Edit mode on the history page shows its multi-selection bar.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.top_group_muti_selection).getVisibility());
        page.getView().findViewById(R.id.mHistorySelectAll).performClick();
        page.getView().findViewById(R.id.mHistoryDel).performClick();
        // Polls the repository until the history is empty, then checks that the main tab bar is
        // back.
        Loopers.idleMainUntil("the history emptied", () -> BookRepository.getInstance().getReadHistoryBooks().isEmpty(), WAIT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
    }
}
