package app.presenter.contract;

import app.mvp.Presenter;

/**
 * submitCheckIn takes a boxed Long and Integer, so null arguments compile.
 */
public interface CheckInPresenter extends Presenter<CheckInView> {
    void loadCheckInInfo(String uid);
    void submitCheckIn(String uid, Long lastDate, Integer days);
    void getCheckStatus(String uid);
    void getCoinActivityStatus(String id);
}
