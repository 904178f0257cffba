package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Both updates are keyed by uid, and their results come back through ProfileView.
 */
public interface ProfilePresenter extends Presenter<ProfileView> {
    void updateProfile(String uid, String nickname);
    void updateAvatar(String uid, String token);
}
