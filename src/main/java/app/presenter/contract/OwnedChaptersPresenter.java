package app.presenter.contract;

import app.mvp.Presenter;

/**
 * The first page and further pages are separate calls, each taking a user id, start and length.
 */
public interface OwnedChaptersPresenter extends Presenter<OwnedChaptersView> {
    void loadOwnedChapters(String userId, int start, int length);
    void loadOwnedChaptersMore(String userId, int start, int length);
}
