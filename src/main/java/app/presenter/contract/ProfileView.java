/*
 * Profile callbacks: showProfile receives a UserBean, while showLoading takes no data.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.UserBean;

import app.mvp.MvpView;

public interface ProfileView extends MvpView {
    void showProfile(UserBean data);
    void showLoading();
}
