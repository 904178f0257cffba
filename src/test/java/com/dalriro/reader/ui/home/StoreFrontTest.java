/*
 * Robolectric tests of the book mall in MainActivity, run against a local server that is started
 * once for the whole class. Most tests build the activity and pick a gender tab of BookFragment.
 * They wait on the main looper until that page's sections list has an adapter, scroll to one row
 * and click its views. Each click is checked through the Intent that the shadow activity recorded
 * next. Other tests raise the server's required app version to 81 to get a cached page, an update
 * prompt and the error view, and tearDown puts it back to 80. tearDown also resets Glide, so every
 * test starts from the same server state.
 */
package com.dalriro.reader.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.home.AllRecommendFragment;
import app.ui.home.BookFragment;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.bumptech.glide.Glide;
import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.dalriro.reader.ui.activity.BookClassifyActivity;
import com.dalriro.reader.ui.activity.BookCollectionActivity;
import com.dalriro.reader.ui.activity.BookDetailActivity;
import com.dalriro.reader.ui.activity.MainActivity;
import com.dalriro.reader.ui.activity.RecommendMoreBooksActivity;
import com.dalriro.reader.widget.CountDownView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreFrontTest {
    /**
     * Time limit given to every idleMainUntil wait in this class.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by page() or directly by a test; started() and all() read it, so they only work after an
     * activity has been built.
     */
    private MainActivity activity;

    /**
     * The server is shared by all tests, which is why tearDown restores its version after each one
     * instead of restarting it.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Tests that ask for version 81 would otherwise leave it set, and the next test's home
        // request would get the other reply.
        LocalServer.server().requireAppVersion(80);
        // Glide keeps a process-wide singleton; tearing it down stops one test's image requests
        // and caches from reaching the next Robolectric run.
        Glide.tearDown();
    }

    /** The book mall's page of one gender tab (0 all, 1 boy, 2 girl), once its sections have come. */
    private View page(int tab) {
        // setup() drives the activity through create, start, resume and visible, so its fragments
        // exist before they are looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Optional.get() throws if MainActivity holds no BookFragment, failing the test at once
        // rather than later with a null.
        BookFragment mall = (BookFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookFragment).findFirst().get();
        ((SlidingTabLayout) mall.getView().findViewById(R.id.tab_gender)).setCurrentTab(tab);
        // Relies on the child manager listing the gender pages in tab order, so index 0, 1 or 2
        // matches the tab that was just selected.
        Fragment shown = mall.getChildFragmentManager().getFragments().get(tab);
        // The sections arrive asynchronously from the local server and the adapter is only set
        // once they have, so a non-null adapter marks a loaded page.
        Loopers.idleMainUntil("the sections", () -> sections(shown.getView()).getAdapter() != null, WAIT);
        return shown.getView();
    }

    private static RecyclerView sections(View page) {
        return page.findViewById(R.id.mRecyclerView);
    }

    /**
     * scrollToPosition only requests a layout; idling the main looper runs that layout pass.
     * Without it, findViewHolderForAdapterPosition gives null for a row not yet bound, and
     * itemView throws.
     */
    private static View row(View page, int position) {
        sections(page).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return sections(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        // Each call takes the next recorded Intent off the queue, so tests call it once per click
        // and in click order; it gives null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannerPagesAndATapOpensItsBook() {
        // Row 0 of the "all" tab is the banner section.
        View banner = row(page(0), 0);
        BGABanner pager = banner.findViewById(R.id.banner);
        // In the BGABanner stub, child 0 is the ViewPager and child 1 is the tip TextView laid
        // over it.
        TextView tip = (TextView) pager.getChildAt(1);
        assertEquals("星河盡頭的燈塔", tip.getText().toString());
        // The banner posts its page step every 3000 ms, so idling 3 s runs it once: page 0 moves
        // to page 1 and the tip changes with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("錦書難托", tip.getText().toString());

        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) pager.getChildAt(0);
        // Pages are added as the adapter instantiates them, page 0 and then page 1, so child 1 is
        // the item now shown.
        pages.getChildAt(1).findViewById(R.id.banner_img).performClick();
        Intent detail = started();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id is the one the local server's banner data holds for that item.
        assertEquals("1005", detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void entryButtonsOpenTheFreeRankingCategoryAndFinishedLists() {
        // Row 1 of the boy tab holds the four entry buttons.
        View buttons = row(page(1), 1);
        // The three arrays are read together by index; for example, i = 1 is the ranking button,
        // which must open BookCollectionActivity with type 2.
        int[] ids = {R.id.recommend_btn_free, R.id.recommend_btn_ranking, R.id.recommend_btn_classify, R.id.recommend_btn_finish};
        Class<?>[] screens = {BookCollectionActivity.class, BookCollectionActivity.class, BookClassifyActivity.class, BookCollectionActivity.class};
        // 0 marks the category screen, whose book type is not checked.
        int[] types = {1, 2, 0, 3};
        for (int i = 0; i < ids.length; i++) {
            buttons.findViewById(ids[i]).performClick();
            Intent list = started();
            assertEquals(screens[i].getName(), list.getComponent().getClassName());
            assertEquals("man", list.getStringExtra("extra_gender"));
            // getIntExtra falls back to 0, so a missing type on a collection screen would fail
            // this check rather than pass unnoticed.
            if (types[i] != 0) assertEquals(types[i], list.getIntExtra("extra_book_type", 0));
        }
    }

    @Test
    public void sectionCardsOpenTheirBookAndMoreOpensTheSectionList() {
        // Row 2 of the girl tab is the hot section, which the title check below confirms.
        View hot = row(page(2), 2);
        assertEquals(activity.getString(R.string.books_hot), ((TextView) hot.findViewById(R.id.booklist_tv_title)).getText().toString());
        // book1_layout is the first of the section's large cards.
        hot.findViewById(R.id.book1_layout).performClick();
        assertEquals(BookDetailActivity.class.getName(), started().getComponent().getClassName());

        RecyclerView grid = hot.findViewById(R.id.rvRecommendCateBooks);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // The nested grid was laid out during row()'s idle, so its first holder exists here.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BookDetailActivity.class.getName(), started().getComponent().getClassName());

        hot.findViewById(R.id.recommend_rl_more).performClick();
        Intent more = started();
        assertEquals(RecommendMoreBooksActivity.class.getName(), more.getComponent().getClassName());
        // Here the section is identified by its title string, unlike the entry buttons' integer
        // extra.
        assertEquals(activity.getString(R.string.books_hot), more.getStringExtra("extra_book_type"));
        // Tab 2 sends "woman", where tab 1 sends "man".
        assertEquals("woman", more.getStringExtra("extra_gender"));
    }

    @Test
    public void limitedFreeSectionCountsDown() {
        // Row 4 of the "all" tab is the limited-free section.
        View limited = row(page(0), 4);
        assertEquals(activity.getString(R.string.books_free_limit), ((TextView) limited.findViewById(R.id.booklist_tv_title)).getText().toString());
        CountDownView countDown = limited.findViewById(R.id.count_down_view);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("99:59:59", countDown.getText().toString()); // a week left, shown capped
    }

    private AllRecommendFragment all() {
        // Looked up again on each call, because the tests that use it build their own activity
        // instead of calling page().
        return (AllRecommendFragment) ((BookFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookFragment).findFirst().get()).getChildFragmentManager().getFragments().get(0);
    }

    /** Pulls the page down: the refresh runs once the previous one has settled. */
    private static void pull(View page) {
        // This is the same layout id that pullToRefreshLoadsTheSectionsAgain reads its refreshing
        // state from.
        SmartRefreshLayout refresh = page.findViewById(R.id.mRefreshLayout);
        // Two idle seconds let an earlier refresh finish; otherwise autoRefresh may refuse to
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // autoRefresh returns false when no refresh could begin, so a refused pull fails here and
        // not in a later wait.
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void allShowsTheCachedPageFirstThenTheFreshOne() {
        // blockingGet waits for the Single from the same local server the app uses, so the cache
        // starts as a copy of the real home page.
        HomeBean cached = ReadRemoteRepository.getInstance().getHomeData("all").blockingGet().getData();
        // Renaming the first banner makes the cached page distinguishable from the fresh one.
        cached.getBanner().get(0).setBanner_name("cached banner");
        BookRepository.getInstance().saveHomeData(cached);
        // With version 81 the server does not return the home page to the activity's own request,
        // so what the adapter holds after one second must come from the cache.
        LocalServer.server().requireAppVersion(81);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for one second in 50 ms steps, without waiting on any condition.
        Loopers.runMainFor(Duration.ofSeconds(1), Duration.ofMillis(50));
        assertEquals("cached banner", all().adapter.getHome().getBanner().get(0).getBanner_name());

        // Back on 80, the pull can fetch the real page.
        LocalServer.server().requireAppVersion(80);
        pull(all().getView());
        Loopers.idleMainUntil("the fresh page", () -> "星河盡頭的燈塔".equals(all().adapter.getHome().getBanner().get(0).getBanner_name()), WAIT);
        // The fresh page must also have been written back to the repository, replacing the renamed
        // copy.
        assertEquals("星河盡頭的燈塔", BookRepository.getInstance().getHomeData().getBanner().get(0).getBanner_name());
    }

    @Test
    public void anUpdateReplyShowsTheUpdatePromptAndTheErrorViewRetries() {
        // Version 81 makes the server answer with the update reply that this test expects to raise
        // the prompt.
        LocalServer.server().requireAppVersion(81);
        // Deleting the cached home page leaves nothing to show, so the failed load ends on the
        // error view that is retried below.
        BookRepository.getInstance().delHomeData(BookRepository.getInstance().getHomeData());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.idleMainUntil("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.apk_update), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the button's click handling, which starts the store Intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = started();
        // The positive button must open the app's Play Store listing, addressed to the Play Store
        // package itself.
        assertEquals("market://details?id=com.dalriro.reader", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        LocalServer.server().requireAppVersion(80);
        MultipleStatusView status = all().getView().findViewById(R.id.mMultipleStatusView);
        // Two idle seconds let the failed load settle on the error view before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A tap on the status view retries the load; with the server back on 80 it succeeds and
        // the fragment gets its adapter.
        status.performClick();
        Loopers.idleMainUntil("the sections after the retry", () -> all().adapter != null, WAIT);
    }

    @Test
    public void pullToRefreshLoadsTheSectionsAgain() {
        View page = page(1);
        SmartRefreshLayout refresh = page.findViewById(R.id.mRefreshLayout);
        RecyclerView.Adapter<?> first = sections(page).getAdapter();
        pull(page);
        Loopers.idleMainUntil("the refresh to end", () -> !refresh.isRefreshing(), WAIT);
        // A refresh must update the existing adapter rather than set a new one, and the list must
        // still hold items afterwards.
        assertEquals(first, sections(page).getAdapter());
        assertTrue(sections(page).getAdapter().getItemCount() > 0);
    }
}
