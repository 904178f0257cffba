/*
 * Tests SearchActivity against the LocalServer. Before each test the search history is deleted, a
 * fresh activity is built, and the test waits until the hot-books list has items. search types a
 * keyword, taps the search button and waits for results. The tests check the switch between the
 * hot-books scroll layout and the result refresh layout, paging of results, history tags and
 * opening a book's detail screen. Glide is torn down after each test.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import me.gujun.android.taggroup.TagGroup;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    private SearchActivity activity;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void open() {
        // History is deleted first, so tag and history checks start from empty.
        BookRepository.getInstance().deleteSearchHistory();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Loopers.idleMainUntil("the hot books", () -> list(R.id.refresh_rv_recommend_books).getAdapter().getItemCount() > 0, WAIT);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Waits for at least one result, so a keyword that returns nothing fails after WAIT.
     */
    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.searchEt)).setText(keyword);
        activity.findViewById(R.id.tvSearchButton).performClick();
        Loopers.idleMainUntil("the results", () -> list(R.id.refresh_rv_content).getAdapter().getItemCount() > 0, WAIT);
    }

    @Test
    public void sixHotBooksShowBeforeTyping() {
        // The server supplies six hot books; until a search runs, the hot-books layout shows and
        // the result layout is gone.
        assertEquals(6, list(R.id.refresh_rv_recommend_books).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_scrollLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mRefreshLayout).getVisibility());
    }

    @Test
    public void aKeywordSearchPagesOnAndATapOpensTheBook() {
        search("霧港");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRefreshLayout).getVisibility());
        assertEquals(1, list(R.id.refresh_rv_content).getAdapter().getItemCount());

        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        // Advances the main looper clock by two seconds before asking the layout to load more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        TextView footer = refresh.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title);
        Loopers.runMainFor(Duration.ofSeconds(2), Duration.ofMillis(50));
        // The second page brings no rows, so the footer shows its nothing-more text and the list
        // still holds one book.
        assertEquals(activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing), footer.getText().toString());
        assertEquals(1, list(R.id.refresh_rv_content).getAdapter().getItemCount());

        list(R.id.refresh_rv_content).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the only result opens BookDetailActivity for book 1004.
        assertEquals("1004", detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void historyTagsSearchAgainAndClear() {
        search("夜雨");
        TagGroup tags = activity.findViewById(R.id.tagGroup);
        // The keyword just searched is the first history tag.
        assertEquals("夜雨", tags.getTags()[0]);

        // Clearing the field first shows that tapping a tag puts its keyword back into the field
        // and searches again.
        activity.findViewById(R.id.clean).performClick();
        tags.getChildAt(0).performClick();
        assertEquals("夜雨", ((EditText) activity.findViewById(R.id.searchEt)).getText().toString());
        Loopers.idleMainUntil("the results again", () -> list(R.id.refresh_rv_content).getAdapter().getItemCount() == 1, WAIT);

        // The clear button empties both the shown tags and the stored history.
        activity.findViewById(R.id.tvClearButton).performClick();
        assertEquals(0, tags.getTags().length);
        assertEquals(0, BookRepository.getInstance().getSearchHistory().size());
    }

    @Test
    public void theCleanIconOrAnEmptyFieldBringsBackTheHotBooks() {
        search("夜雨");
        // The clean icon hides the results and shows the hot books again.
        activity.findViewById(R.id.clean).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_scrollLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mRefreshLayout).getVisibility());

        search("夜雨");
        ((EditText) activity.findViewById(R.id.searchEt)).setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_scrollLayout).getVisibility());
    }
}
