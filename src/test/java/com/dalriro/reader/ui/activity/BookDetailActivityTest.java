/*
 * Drives BookDetailActivity under Robolectric against the local server, which is started once for
 * the class. Each test opens the screen with only a book id and runs the main looper until the
 * title view is filled. The tests then check the shown info and the related books, the
 * add/remove-shelf toggle and its record in the local repository, and the reader launch whose
 * returned result sets the shelf label. The BookRepository singleton lives on across the tests of
 * one run, so the shelf tests first call forget on their book, and Glide is torn down after every
 * test.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bookstore.home.adapter.BaseAdapter2;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Loopers;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    /**
     * Time limit passed to every Loopers.idleMainUntil call in this class, so a condition that
     * never comes true fails the test instead of hanging it.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by open; every test calls open before text reads any view, since text looks views up on
     * this field.
     */
    private BookDetailActivity activity;

    @BeforeClass
    public static void server() {
        // Started once before any test of the class, because every screen here loads its book data
        // when it is created.
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton after each test, so the next test's activity starts with a
        // fresh one.
        Glide.tearDown();
    }

    /** Takes books off this device's shelf (the repository is shared by the tests of one run). */
    private static void forget(String... ids) {
        for (String id : ids) {
            ReadBookBean book = BookRepository.getInstance().getReadBook(id);
            // A book that is not stored comes back null and is skipped, so forgetting a book that
            // was never shelved does nothing.
            if (book != null) BookRepository.getInstance().deleteReadBookInRx(book);
        }
    }

    /** The detail of a book opened by id alone, as a banner or a deep link opens it, once its info has come. */
    private void open(String id) {
        // Only the id extra is given, so the activity has to fetch the rest itself, and a
        // non-empty title view is the sign that this fetch has finished.
        Intent intent = new Intent().putExtra("extra_book_id", id);
        // setup() takes the activity through create, start and resume and makes it visible in one
        // call.
        activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        Loopers.idleMainUntil("the book's info", () -> text(R.id.book_brief_tv_title).length() > 0, WAIT);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBookInfoAndTheRelatedBooksOfItsCategory() {
        open("1001");
        // The expected strings are the server's data for book 1001 and are compared exactly; only
        // the description is checked by its opening words.
        assertEquals("星河盡頭的燈塔", text(R.id.book_brief_tv_title));
        assertEquals("科幻小說", text(R.id.book_brief_tv_author));
        assertTrue(text(R.id.book_brief_tv_desc_all).startsWith("銀河邊緣"));
        // The not-finished label is expected, so book 1001 is served as a book that is still
        // running.
        assertEquals(activity.getString(R.string.book_no_full), text(R.id.book_detail_tv_full));
        assertEquals(activity.getString(R.string.book_desc), text(R.id.toolbar_title));

        // The related books come after the info, so the test waits for their section to turn
        // visible before it reads the list.
        Loopers.idleMainUntil("the related books", () -> activity.findViewById(R.id.book_detail_ll_recommend).getVisibility() == View.VISIBLE, WAIT);
        RecyclerView related = activity.findViewById(R.id.refresh_rv_content);
        // Exactly one other book shares category kehuan with book 1001 in the server data, and the
        // loop checks that this row is not book 1001 itself.
        assertEquals(1, related.getAdapter().getItemCount());
        for (Object book : ((BaseAdapter2<?>) related.getAdapter()).getItems()) {
            assertEquals("kehuan", ((ReadBookBean) book).getCate());
            assertNotEquals("1001", ((ReadBookBean) book).getId());
        }
    }

    @Test
    public void addingToAndRemovingFromTheShelfIsKeptLocally() {
        // Cleared first because an earlier test in the same run may have left 1002 on the shelf,
        // which would make the button start on the remove label.
        forget("1002");
        open("1002");
        assertEquals(activity.getString(R.string.add_bookshelf), text(R.id.book_detail_tv_chase));
        // The label flips as soon as the button is clicked, while the repository write is waited
        // for separately because it lands later.
        activity.findViewById(R.id.book_detail_tv_chase).performClick();
        assertEquals(activity.getString(R.string.remove_bookshelf), text(R.id.book_detail_tv_chase));
        Loopers.idleMainUntil("the book on the shelf", () -> BookRepository.getInstance().getReadBook("1002") != null, WAIT);
        ReadBookBean stored = BookRepository.getInstance().getReadBook("1002");
        assertTrue(stored.getIsAddShelf());

        // Removal is checked right after the second click with no wait, so the delete has to be
        // visible to the test as soon as performClick returns.
        activity.findViewById(R.id.book_detail_tv_chase).performClick();
        assertEquals(activity.getString(R.string.add_bookshelf), text(R.id.book_detail_tv_chase));
        assertNull(BookRepository.getInstance().getReadBook("1002"));
    }

    @Test
    public void readOpensTheReaderAndTheShelfLabelFollowsWhatItReturns() {
        // Starting with the book off the shelf is why the reader is expected to receive
        // extra_is_collected as false.
        forget("1003");
        open("1003");
        activity.findViewById(R.id.book_detail_tv_read).performClick();
        // The reader has to be started for a result, because its answer is what updates the shelf
        // label.
        ShadowActivity.IntentForResult reader = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReadActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals("1003", reader.intent.getStringExtra("extra_book_id"));
        assertEquals("1003", ((ReadBookBean) reader.intent.getParcelableExtra("extra_book_bean")).getId());
        // The default of true makes this check fail when the extra is missing, and not only when
        // it is true.
        assertEquals(false, reader.intent.getBooleanExtra("extra_is_collected", true));

        // A result_is_collected of true from the reader switches the label to remove, even though
        // the book was never added on this screen.
        shadowOf(activity).receiveResult(reader.intent, Activity.RESULT_OK, new Intent().putExtra("result_is_collected", true));
        assertEquals(activity.getString(R.string.remove_bookshelf), text(R.id.book_detail_tv_chase));
        activity.findViewById(R.id.book_detail_tv_read).performClick(); // read again, and take it off the shelf there
        // The first request's intent is reused for the second answer; false puts the label back to
        // add.
        shadowOf(activity).receiveResult(reader.intent, Activity.RESULT_OK, new Intent().putExtra("result_is_collected", false));
        assertEquals(activity.getString(R.string.add_bookshelf), text(R.id.book_detail_tv_chase));
    }
}
