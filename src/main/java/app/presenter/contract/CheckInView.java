package app.presenter.contract;

import com.dalriro.reader.model.readbean.CheckStatusBean;
import com.dalriro.reader.model.readbean.CoinActivityBean;
import com.dalriro.reader.model.readbean.UserBean;

import app.mvp.MvpView;

/**
 * showCheckInResult delivers type and condition alongside a UserBean in one callback.
 */
public interface CheckInView extends MvpView {
    void showCheckInUser(UserBean userBean);
    void showCheckInResult(Long type, Integer condition, UserBean user);
    void showCheckStatus(CheckStatusBean data);
    void showCoinActivity(CoinActivityBean data);
}
