package app.presenter.contract;

import app.mvp.Presenter;

/**
 * Both updates are keyed by userId, and their results come back through ProfileView.
 */
public interface ProfilePresenter extends Presenter<ProfileView> {
    void updateProfile(String userId, String nickname);
    void updateAvatar(String userId, String avatarPath);
}
