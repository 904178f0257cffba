/*
 * Sets the requested book id on the chapters of a chapter-list response.
 * ReadBookPresenter.loadBookChapters runs it as a side step before the list reaches the view.
 */
package app.book.presenter;

import android.text.TextUtils;

import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import io.reactivex.functions.Consumer;

public final class ChapterListConsumer<T> implements Consumer<HttpResultList<ReadBookChapterBean>> {
    public final String bookId;

    public ChapterListConsumer(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public final void accept(HttpResultList<ReadBookChapterBean> list) {
        // getData() must not be null, because the for-each loop dereferences it. A null list would
        // throw inside doOnSuccess, and the error would end in ErrorConsumer.
        for (ReadBookChapterBean bookChapter : list.getData()) {
            // Chapters with a null or empty link keep whatever bookId they arrived with.
            if (!TextUtils.isEmpty(bookChapter.getLink())) {
                bookChapter.setBookId(this.bookId);
            }
        }
    }
}
