/*
 * Requests the reading history; the call takes no arguments at all.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface HistoryPresenter extends Presenter<HistoryView> {
    void loadHistory();
}
