/*
 * Feedback callbacks: a first page goes to showFeedback, and a further page goes to
 * appendFeedback.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.FeedbackBean;

import app.mvp.MvpView;

import java.util.List;

public interface FeedbackView extends MvpView {
    void showFeedback(List<FeedbackBean> data);
    void appendFeedback(List<FeedbackBean> data);
}
