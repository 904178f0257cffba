/*
 * Exercises the BookRepository singleton under Robolectric. It covers shelf books with their
 * chapters, reading and search history, the saved user and the reading position. Saves made with
 * the async methods are followed by await, which polls until the data can be read back. Counts
 * such as a shelf of exactly one book assume the store holds only what the test itself saved.
 */
package com.dalriro.reader.model.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.model.readbean.ReadRecordBean;
import com.dalriro.reader.model.readbean.SearchHistoryBean;
import com.dalriro.reader.model.readbean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {

    private final BookRepository repository = BookRepository.getInstance();

    @Test
    public void shelfBookWithItsChaptersIsSavedAndReadBack() throws Exception {
        ReadBookBean book = new ReadBookBean();
        book.setId("b1");
        book.setTitle("《山海》");
        book.setIsAddShelf(true);
        book.setLastRead("2026-12-01T10:00:00");
        List<ReadBookChapterBean> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ReadBookChapterBean chapter = new ReadBookChapterBean();
            chapter.setLink("b1/" + i);
            chapter.setTitle("第" + i + "章");
            chapter.setCid(i);
            chapter.setBookId("b1"); // as ChapterListConsumer stamps chapters from the server
            chapters.add(chapter);
        }
        book.setBookChapterBeans(chapters);
        // The save runs asynchronously, so the test polls for the book before reading anything.
        repository.saveReadBookWithAsync(book);
        await(() -> repository.getReadBook("b1") != null);

        ReadBookBean stored = repository.getReadBook("b1");
        assertEquals(3, stored.getBookChapterBeans().size());
        // The chapters are read both from the stored book and through the Rx query, and both must
        // give all three.
        assertEquals(3, (int) repository.getBookChaptersInRx("b1").blockingGet().size());
        // The shelf list is expected to hold b1 alone, without its chapters.
        List<ReadBookBean> shelf = repository.getReadBooksNoChapters();
        assertEquals(1, shelf.size());
        assertEquals("b1", shelf.get(0).getId());
        assertTrue(repository.getReadBooksNoChaptersById("b1").getIsAddShelf());
    }

    @Test
    public void aStoredBookOffTheShelfIsReadBackOffIt() throws Exception {
        ReadBookBean book = new ReadBookBean();
        book.setId("b2");
        book.setTitle("《雲海》");
        book.setLastRead("2026-12-01T10:00:00");
        repository.saveReadBookWithAsync(book);
        await(() -> repository.getReadBook("b2") != null);
        // A book saved without setIsAddShelf must read back with getIsAddShelf() false.
        assertFalse(repository.getReadBooksNoChaptersById("b2").getIsAddShelf());
    }

    @Test
    public void readingHistoryIsKeptNewestFirstAndDeleted() throws Exception {
        ReadBookHistoryBean older = new ReadBookHistoryBean();
        older.setId("h1");
        older.setLastRead("2026-12-01T10:00:00");
        ReadBookHistoryBean newer = new ReadBookHistoryBean();
        newer.setId("h2");
        newer.setLastRead("2026-12-02T10:00:00");
        repository.saveReadBookHistoryWithAsync(older);
        repository.saveReadBookHistoryWithAsync(newer);
        // Both saves are asynchronous, so waiting for two entries covers both.
        await(() -> repository.getReadHistoryBooks().size() == 2);

        // Newest first: h2's later lastRead puts it at index 0.
        assertEquals("h2", repository.getReadHistoryBooks().get(0).getId());
        // After h2 is deleted, h1 moves to the top. Deleting all history then leaves the list
        // empty.
        repository.deleteReadBookHistoryInRx(repository.getReadHistoryBooks().get(0));
        assertEquals("h1", repository.getReadHistoryBooks().get(0).getId());
        repository.deleteReadBooksHistoryInRx();
        assertTrue(repository.getReadHistoryBooks().isEmpty());
    }

    @Test
    public void searchHistoryKeepsTheNewestTen() {
        // Twelve searches, word10 to word21, are one second apart, so ordering by time matches
        // their numbers.
        for (int i = 10; i < 22; i++) {
            repository.insertSearchHistory(new SearchHistoryBean("word" + i, "2026-12-01 10:00:" + i));
        }
        List<SearchHistoryBean> history = repository.getSearchHistory();
        // Only the newest ten are kept, newest first: word21 at index 0 down to word12 at index 9,
        // with word10 and word11 dropped.
        assertEquals(10, history.size());
        assertEquals("word21", history.get(0).getHistory());
        assertEquals("word12", history.get(9).getHistory());
    }

    @Test
    public void theUserIsSavedAndLoaded() {
        UserBean first = new UserBean();
        first.setIdfa("device-1");
        first.setId("7");
        repository.saveUserBean(first);
        UserBean second = new UserBean();
        second.setIdfa("device-2");
        second.setId("8");
        second.setUsername("讀者");
        // A second save replaces the first user: the one loaded back is id 8 with its username.
        repository.saveUserBean(second);

        UserBean loaded = repository.getUserBean();
        assertNotNull(loaded);
        assertEquals("8", loaded.getId());
        assertEquals("讀者", loaded.getUsername());

        second.setPay("30.00"); // a user handed to a screen is parcelled whole
        android.os.Parcel parcel = android.os.Parcel.obtain();
        second.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read what writeToParcel just wrote, so
        // pay must come back unchanged.
        parcel.setDataPosition(0);
        assertEquals("30.00", UserBean.CREATOR.createFromParcel(parcel).getPay());
    }

    @Test
    public void theReadingPositionIsKept() {
        repository.insertReadRecord(new ReadRecordBean("b9", 3, 2));
        // A second record for the same book replaces the first: pos 5 and chapterPos 4 are read
        // back, not 3 and 2.
        repository.insertReadRecord(new ReadRecordBean("b9", 5, 4));
        ReadRecordBean record = repository.getReadRecord("b9");
        assertEquals(5, record.getPos());
        assertEquals(4, record.getChapterPos());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, stopping as soon as the
        // condition holds. The final assert fails the test if it never did.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
