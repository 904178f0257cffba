package app.presenter.contract;

import app.book.model.BookChapter;
import app.mvp.Presenter;

import java.util.ArrayList;

/**
 * Results arrive through ReaderView. sendReadingStat takes boxed Integer start and end, so callers
 * may pass null.
 */
public interface ReaderPresenter extends Presenter<ReaderView> {
    void getGiftRule();
    void sendReadingStat(String bookType, String tokenId, Integer start, Integer end, boolean tabStat);
    void loadBookInfo(String id);
    void loadChapters(String id);
    void loadChapterList(String bookId, ArrayList<BookChapter> chapterList);
    void statViews(String bookId, String chapterId);
    /**
     * walletType and count are passed as strings, while pageSize and isAutoBuy are ints.
     */
    void submitGift(String bookId, String chapterId, String walletType, String count, String redPacketId, int pageSize, int isAutoBuy);
    void postGift(String oldPlayCount, String newPlayCount, String status);
}
