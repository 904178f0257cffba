/*
 * Fetches the home-screen data for one gender value and hands it to the attached HomeView, or ends
 * its loading state when there is nothing to show or the request fails. The request runs on the IO
 * scheduler, and its callbacks run on the Android main thread. The presenter holds no state beyond
 * the inherited view, read through viewOf at each use.
 */
package app.book.core.presenter;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.mvp.MvpView;
import app.presenter.contract.HomeView;
import app.net.ip.LogUtils;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class HomePresenter extends RxPresenter<HomeView> implements app.presenter.contract.HomePresenter {

    // Gives the anonymous observers access to the attached view
    public static final HomeView viewOf(HomePresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadHomeData(String gender) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getHomeData(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<HomeBean>>() {

                    @Override
                    public void onSuccess(HttpResult<HomeBean> result) {
                        HomeBean homeBean = result.getData();
                        // The banner list alone decides the branch. A HomeBean whose banner list
                        // is empty hides loading even if other fields hold data. With one or more
                        // banners, showHome gets the whole bean.
                        if (homeBean == null || homeBean.getBanner() == null || homeBean.getBanner().size() == 0) {
                            MvpView view = viewOf(HomePresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            HomeView view = viewOf(HomePresenter.this);
                            if (view != null) {
                                view.showHome(homeBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an HttpResultException with code 4009 reaches showError, with that
                        // exception's code and message. Other codes and other exception types skip
                        // straight to logging.
                        if (e instanceof HttpResultException) {
                            HttpResultException httpException = ((HttpResultException) e);
                            if (httpException.getCode() == 4009) {
                                MvpView view = viewOf(HomePresenter.this);
                                if (view != null) {
                                    view.showError(httpException.getCode(), httpException.getMsg());
                                }
                            }
                        }
                        LogUtils.log(e);
                        // Runs for every failure, including code 4009, so that case gets both
                        // showError and hideLoading.
                        MvpView view = viewOf(HomePresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

}
