/*
 * Receives the home screen content as one HomeBean.
 */
package app.presenter.contract;

import com.dalriro.reader.model.readbean.HomeBean;

import app.mvp.MvpView;

public interface HomeView extends MvpView {
    void showHome(HomeBean data);
}
