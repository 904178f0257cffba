/*
 * Runs the feedback, feedback-history and reading-history screens and the push service under
 * Robolectric against the local server. Feedback tests register an account with Accounts, send
 * text through sends, and open the history from the intent the feedback screen starts; its paging
 * is checked with HistoriesTest.shows. The reading-history test seeds two records in the local
 * repository, then drives the row click, the long-press menu and the clear-all confirmation. Push
 * tests build a RemoteMessage from a Bundle, hand it to the service's onMessageReceived and read
 * the posted notification back by the id the message carried.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.*;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.service.MyFirebaseMessagingService;
import com.dalriro.reader.testing.*;
import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Feedback and its history, the reading-history screen, and push messages as the host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryPushTest {
    private static final Duration WAIT = Duration.ofSeconds(20);

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Types the text and taps submit without waiting; each caller decides which outcome to wait
     * for.
     */
    private static FeedbackActivity sends(String text) {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText(text);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void feedbackIsSentAndItsHistoryShowsTheRepliesPaged() {
        UserBean user = Accounts.registered("Feedback Reader");
        FeedbackActivity screen = sends("书币没有到账");
        // The screen finishing is the sign that the submission went through.
        Loopers.idleMainUntil("sent", screen::isFinishing, WAIT);
        assertEquals(screen.getString(R.string.submit_feedback_success), ShadowToast.getTextOfLatestToast());
        // Twenty more items are posted straight through the remote repository, blocking on each,
        // making 21 in all: a first page of 20 and one more on load-more.
        for (int i = 0; i < 20; i++) ReadRemoteRepository.getInstance().postFeedback(user.getId(), "more " + i, "").blockingGet();

        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.findViewById(R.id.feedback_history).performClick();
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.refresh_rv_content);
        // The first page shows exactly 20 rows.
        HistoriesTest.shows(20, () -> rows.getAdapter().getItemCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) history.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        HistoriesTest.shows(21, () -> rows.getAdapter().getItemCount());
        // Row 20 is scrolled into view and laid out by the idle so its view holder exists; the
        // 21st row's content must contain the expected reply text.
        rows.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        TextView reply = rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tvFeedbackContent);
        assertTrue(reply.getText().toString().contains("书币在支付成功后"));
    }

    @Test
    public void blankFeedbackLeavesTheHistoryLinkOn() {
        // Whitespace-only text counts as blank, and the history link stays enabled after the tap.
        FeedbackActivity screen = sends("   ");
        assertTrue(screen.findViewById(R.id.feedback_history).isEnabled());
    }

    @Test
    public void refusedFeedbackShowsTheServersMessage() {
        // With no account, the server refuses the submission and its message appears as a toast,
        // compared exactly.
        Accounts.none();
        sends("hello");
        Loopers.idleMainUntil("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void readingHistoryListsOpensDeletesAndClears() {
        BookRepository repo = BookRepository.getInstance();
        // History is cleared first, since the repository keeps records across the tests of one
        // run.
        repo.deleteReadBooksHistoryInRx();
        for (String id : new String[] {"1001", "1002"}) {
            ReadBookHistoryBean book = new ReadBookHistoryBean();
            book.setId(id);
            book.setTitle("Book " + id);
            book.setLastRead(id);
            repo.saveReadBookHistoryWithAsync(book);
        }
        // The saves complete asynchronously, so the test waits until both records can be read
        // back.
        Loopers.idleMainUntil("saved", () -> repo.getReadHistoryBooks().size() == 2, WAIT);
        ReadHistoryActivity screen = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.refresh_rv_content);
        // getChildCount counts laid-out rows, so this waits for layout as well as for the adapter.
        HistoriesTest.shows(2, rows::getChildCount);
        rows.getChildAt(0).performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The top row is book 1002, the one saved second, and tapping it opens the reader for that
        // id.
        assertEquals("1002", read.getStringExtra("extra_book_id"));

        rows.getChildAt(0).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the first item of the long-press menu deletes that row; only 1001 remains, both
        // in the list and in the repository.
        HistoriesTest.shows(1, rows::getChildCount);
        assertEquals("1001", repo.getReadHistoryBooks().get(0).getId());

        screen.findViewById(R.id.tv_qk).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the clear-all confirmation empties the whole history once the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(repo.getReadHistoryBooks().isEmpty());
    }

    private static Notification pushed(Bundle data) {
        // A fresh service instance handles each message; the notification is then looked up by the
        // message's id field parsed as an int, so that field must be numeric.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(data.getString("id")));
    }

    private static Bundle message(String type, String id) {
        Bundle data = new Bundle();
        // Every message carries book 1003, a title and content; only type and id differ between
        // calls.
        for (String[] kv : new String[][] {{"type", type}, {"id", id}, {"book_id", "1003"}, {"title", "新书推荐"}, {"content", "好书"}}) data.putString(kv[0], kv[1]);
        return data;
    }

    @Test
    public void pushMessagesPostNotificationsAndANewTokenIsUploaded() {
        UserBean user = Accounts.registered("Push Reader");
        // Type 1 opens MainActivity with the book id extra, which MainActivity passes on to the
        // detail screen, as MainActivityTest checks.
        Notification book = pushed(message("1", "41"));
        assertEquals("新書推薦", shadowOf(book).getContentTitle().toString());
        Intent opens = shadowOf(book.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1003", opens.getStringExtra("extra_book_id"));
        Bundle other = message("1", "43");
        other.putString("book_id", "1004"); // a second book before the first is tapped
        // Checks that the second notification carries 1004; a PendingIntent matched to the first
        // one would still hold 1003.
        assertEquals("1004", shadowOf(pushed(other).contentIntent).getSavedIntent().getStringExtra("extra_book_id"));

        // Type 2 opens the feedback history for the current user's id.
        Intent reply = shadowOf(pushed(message("2", "42")).contentIntent).getSavedIntent();
        assertEquals(FeedbackHistoryActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(user.getId(), reply.getStringExtra("extra_user_id"));

        // onNewToken stores the token in default preferences at once; pref_token_exist turns true
        // only after the upload, which the account refreshed from the server then confirms.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-" + user.getId());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("push-token-" + user.getId(), prefs.getString("pref_firebase_token", null));
        Loopers.idleMainUntil("uploaded", () -> prefs.getBoolean("pref_token_exist", false), WAIT);
        assertEquals("push-token-" + user.getId(), Accounts.refreshed(user).getToken());
    }
}
