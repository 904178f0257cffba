/*
 * Reads reading-history books synchronously from the local BookRepository singleton on the
 * caller's thread and passes a non-null list, even an empty one, to the attached HistoryView; with
 * no list or no view nothing happens.
 */
package app.book.presenter;

import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.HistoryView;

import java.util.List;

public final class HistoryPresenter extends RxPresenter<HistoryView> implements app.presenter.contract.HistoryPresenter {
    @Override
    public void loadHistory() {
        BookRepository repository = BookRepository.getInstance();
        List<ReadBookHistoryBean> historyBooks = repository.getReadHistoryBooks();
        if (historyBooks != null) {
            if (view != null) {
                view.showHistory(historyBooks);
            }
        }
    }

}
