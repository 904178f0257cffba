package app.presenter.contract;

import app.book.model.BookChapter;
import app.mvp.Presenter;

import java.util.ArrayList;

/**
 * Results arrive through ReaderView. loadBookChapters takes boxed Integer start and length, so callers
 * may pass null.
 */
public interface ReaderPresenter extends Presenter<ReaderView> {
    void getGiftRule();
    void loadBookChapters(String bookId, String userId, Integer start, Integer length, boolean refresh);
    void loadBookInfo(String bookId);
    void loadUserInfo(String userId);
    void loadChapterContents(String bookId, ArrayList<BookChapter> chapters);
    void statViews(String userId, String bookId);
    /**
     * walletType and count are passed as strings, while pageSize and isAutoBuy are ints.
     */
    void submitGift(String bookId, String chapterId, String walletType, String count, String redPacketId, int pageSize, int isAutoBuy);
    void postGift(String userId, String numId, String bookId);
}
