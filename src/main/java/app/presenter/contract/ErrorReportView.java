/*
 * Receives the reply to a chapter error report as a single string.
 */
package app.presenter.contract;

import app.mvp.MvpView;

public interface ErrorReportView extends MvpView {
    void showReportResult(String result);
}
