/*
 * Runs ReadRemoteRepository against LocalServer, started once for the class, blocking on each Rx
 * call. The tests cover device registration and user lookup, a book's detail, chapter list and
 * chapter text, and a purchase the server refuses. register is the shared first step: it asks for
 * a device's user and decodes the UserBeanBase64 that comes back.
 */
package com.dalriro.reader.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.BookContentBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.testing.LocalServer;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repository against the stand-in book server, started in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class ReadRemoteRepositoryTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();

    private UserBean register(String device) {
        UserBeanBase64 encoded = repo.getPreUserBeanPackage(0, device, "1", "").blockingGet().getData();
        // The encoded bean is decoded by its own parseToUserBean, which is handed the bean itself.
        return encoded.parseToUserBean(encoded);
    }

    @Test
    public void deviceRegistersAndItsUserReadsBackDecoded() {
        UserBean user = register("device-a");
        assertEquals("device-a", user.getIdfa());
        // A newly seen device starts with money "0" and isRegister 0.
        assertEquals("0", user.getMoney());
        assertEquals(0, user.getIsRegister());

        UserBeanBase64 again = repo.getUserBeanPackage(user.getId()).blockingGet().getData();
        assertEquals(user.getUsername(), again.parseToUserBean(again).getUsername());
        // The same device gets the same id again, while a different device gets a different id.
        assertEquals(user.getId(), register("device-a").getId());
        assertNotEquals(user.getId(), register("device-b").getId());
    }

    @Test
    public void bookDetailChapterListAndChapterText() {
        ReadBookBean book = repo.getBookPackage("1001").blockingGet().getData();
        assertEquals("1001", book.getId());
        // Book 1001 has a chapter list as long as its chapters_count. Its first chapter is free
        // and its third is not.
        assertEquals("2", book.getChapter_unit());

        List<ReadBookChapterBean> chapters = repo.getBookChapters("1001", null, null, null).blockingGet().getData();
        assertEquals(book.getChapters_count(), chapters.size());
        assertEquals("yes", chapters.get(0).getUnit_is_free());
        assertEquals("no", chapters.get(2).getUnit_is_free());

        // The content is fetched by the second chapter's cid. Its cached title must match that
        // chapter, and its text is HTML starting with a paragraph tag.
        List<BookContentBean> text = repo.getBookContentPackage("1001", chapters.get(1).getCid()).blockingGet();
        assertEquals(chapters.get(1).getTitle(), text.get(0).getCache().getTitle());
        assertTrue(text.get(0).getCache().getContent().startsWith("<p>"));
    }

    @Test
    public void buyingWithTooFewCoinsFailsWithTheServersCodeAndMsg() {
        UserBean user = register("device-c");
        try {
            // A new user has "0" money, so buying chapter [3] of book 1001 must fail. The test
            // expects the HttpResultException, with code 4011 and the server's msg, as the cause
            // of the RuntimeException that blockingGet throws.
            repo.postBuyChapters(user.getId(), "1001", "[3]", "", "2").blockingGet();
            fail("bought with " + user.getMoney() + " coins");
        } catch (RuntimeException e) {
            HttpResultException refusal = (HttpResultException) e.getCause();
            assertEquals(4011, refusal.getCode());
            assertEquals("书币不足，请先充值", refusal.getMsg());
        }
    }
}
