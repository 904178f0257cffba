/*
 * Backs the recharge screen. It fetches the normal and the activity recharge rules and shows both
 * through showRechargeRules. It also refreshes the current user through UserInfoObserver and
 * submits a recharge check whose result goes to showRechargeResult. Each request runs on the io
 * scheduler with results on the main thread, and no Disposable is kept.
 */
package app.book.presenter;

import app.core.AppConfig;
import app.presenter.contract.RechargeView;
import com.dalriro.reader.model.readbean.RechargeBean;
import com.dalriro.reader.model.readbean.RechargeRuleBean;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class RechargePresenter extends RxPresenter<RechargeView> implements app.presenter.contract.RechargePresenter {

    @Override
    public void loadRechargeRules() {
        // The current user's id is sent when AppConfig.currentUser is set; otherwise null is sent.
        ReadRemoteRepository.Companion.getInstance()
                .getRechargeRulePackage(AppConfig.currentUser!=null?AppConfig.currentUser.getId():null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<RechargeRuleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResultList<RechargeRuleBean> resultList) {
                        // The rule list goes to the view as received, even when it is null.
                        List<RechargeRuleBean> list = resultList.getData();
                        if (view != null) {
                            view.showRechargeRules(list);
                        } else {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading state is hidden, and the error is not logged.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadRechargeInfo(String userId) {
        // The result goes through UserInfoObserver into AppConfig.currentUser and local storage,
        // not to the view, so this method shows nothing by itself.
        ReadRemoteRepository.Companion.getInstance()
                .getUserBeanPackage(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoObserver());
    }

    @Override
    public void checkOrder(final String userId) {
        // The userId argument is not used here. The request takes the fixed first argument "80"
        // and the id from AppConfig.currentUser, or null when there is no user.
        ReadRemoteRepository.Companion.getInstance()
                .getActivityRechargeRulePackage("80",AppConfig.currentUser!=null?AppConfig.currentUser.getId():null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<RechargeRuleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResultList<RechargeRuleBean> resultList) {
                        List<RechargeRuleBean> list = resultList.getData();

                        if (view != null) {
                            // Activity rules reuse showRechargeRules, so they land in the same
                            // place as the rules from loadRechargeRules.
                            view.showRechargeRules(list);
                        } else {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the loading state and is not logged.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }


    @Override
    public void submitRecharge(String userId, String orderId,String tradeType, String bookId, String chapterId, String reward) {
        // bookId is not forwarded; null takes its place in checkRechargePackage, while the other
        // arguments pass through in order.
        ReadRemoteRepository.Companion.getInstance()
                .checkRechargePackage(userId, orderId, tradeType, null, chapterId, reward)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<RechargeBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(HttpResult<RechargeBean> result) {
                        // The result data is shown as received, even when it is null.
                        RechargeBean rechargeResult = result.getData();
                        if (view != null) {
                            view.showRechargeResult(rechargeResult);
                        }
                    }

                    // Errors are dropped, so the view is not told when the check fails.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
