/*
 * Check-in requests are keyed by userId. submitCheckIn also takes a boxed Long and Integer, so
 * either may be null.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface CheckInPresenter extends Presenter<CheckInView> {
    void loadCheckInInfo(String userId);
    void submitCheckIn(String userId, Long type, Integer condition);
    void getCheckStatus(String userId);
    void getCoinActivityStatus(String userId);
}
