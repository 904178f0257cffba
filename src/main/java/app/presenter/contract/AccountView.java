/*
 * This view callback receives one decoded UserBean to display.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.UserBean;

import app.mvp.MvpView;

public interface AccountView extends MvpView {
    void showUser(UserBean userBean);
}
