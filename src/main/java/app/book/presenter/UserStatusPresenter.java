/*
 * Fetches check-in and coin activity state for one user and forwards each reply to its own view
 * method. Each of the four methods issues one independent request: submitCheckIn through
 * getCoinActivity, loadCheckInInfo through userCheck, and getCheckStatus and getCoinActivityStatus
 * through repository methods of the same names. All four follow one pattern: non-null data goes to
 * the view, null data is dropped silently, and any error is logged with LogUtils before
 * hideLoading. No state is kept between calls, so the caller decides their order.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.CheckStatusBean;
import com.dalriro.reader.model.readbean.CoinActivityBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.CheckInPresenter;
import app.presenter.contract.CheckInView;
import rx.transformer.TransformerFactory;
import app.net.ip.LogUtils;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Holds no fields. Each method reads the view again when its reply arrives, because the view may
 * be null by then.
 */
public final class UserStatusPresenter extends RxPresenter<CheckInView> implements CheckInPresenter {

    /**
     * type and condition go into the request and are passed back to showCheckInResult unchanged,
     * alongside the returned user.
     */
    @Override
    public void submitCheckIn(String userId, Long type, Integer condition) {
        // The request goes to getCoinActivity, not userCheck, although both answer with a
        // UserBean.
        ReadRemoteRepository.Companion.getInstance().getCoinActivity(userId,type,condition).compose(
            TransformerFactory.INSTANCE.<HttpResult<UserBean>>create()
        ).subscribe(new SingleObserver<HttpResult<UserBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<UserBean> result) {
                UserBean data = result.getData();
                if (data!=null){
                    // The anonymous observer can use type and condition because they are never
                    // reassigned. As boxed Long and Integer values they may be null, and they are
                    // passed on as such.
                    if (getView()!=null)getView().showCheckInResult(type,condition, data );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                LogUtils.log(e);
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void loadCheckInInfo(String userId) {
        // Sends only userId and shows the returned user through showCheckInUser, without the type
        // and condition that submitCheckIn adds.
        ReadRemoteRepository.Companion.getInstance().userCheck(userId).compose(
            TransformerFactory.INSTANCE.<HttpResult<UserBean>>create()
        ).subscribe(new SingleObserver<HttpResult<UserBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<UserBean> result) {
                UserBean data = result.getData();
                if (data!=null){
                    if (getView()!=null)getView().showCheckInUser( data );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                LogUtils.log(e);
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void getCheckStatus(String userId) {
        // The reply here is a CheckStatusBean, handed to showCheckStatus as received with no
        // conversion.
        ReadRemoteRepository.Companion.getInstance().getCheckStatus(userId).compose(
            TransformerFactory.INSTANCE.<HttpResult<CheckStatusBean>>create()
        ).subscribe(new SingleObserver<HttpResult<CheckStatusBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<CheckStatusBean> result) {
                CheckStatusBean data = result.getData();
                if (data!=null){
                    if (getView()!=null)getView().showCheckStatus( data );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                LogUtils.log(e);
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void getCoinActivityStatus(String userId) {
        // Follows the same shape as getCheckStatus, with a CoinActivityBean reply delivered to
        // showCoinActivity.
        ReadRemoteRepository.Companion.getInstance().getCoinActivityStatus(userId).compose(
            TransformerFactory.INSTANCE.<HttpResult<CoinActivityBean>>create()
        ).subscribe(new SingleObserver<HttpResult<CoinActivityBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<CoinActivityBean> result) {
                CoinActivityBean data = result.getData();
                if (data!=null){
                    if (getView()!=null)getView().showCoinActivity( data );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                LogUtils.log(e);
                // As in the other three methods, a failure is logged first and the view only
                // leaves its loading state; no error details reach it.
                if (getView()!=null)getView().hideLoading();
            }
        });
    }
}
