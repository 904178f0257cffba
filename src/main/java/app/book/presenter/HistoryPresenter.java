package app.book.presenter;

import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.HistoryView;
import app.reader.core.presenter.contract.IHistoryPresenter;

import java.util.List;

public final class HistoryPresenter extends RxPresenter<HistoryView> implements IHistoryPresenter {
    /**
     * Runs on the calling thread. A null list skips the view, but an empty list is still shown.
     */
    @Override
    public void loadHistory() {
        BookRepository repository = BookRepository.getInstance();
        k.m.c.f_2.b(repository, "BookRepository.getInstance()");
        List<ReadBookHistoryBean> historyBooks = repository.getReadHistoryBooks();
        if (historyBooks != null) {
            HistoryView view = this.view;
            if (view != null) {
                view.showHistory(historyBooks);
            }
        }
    }

}
