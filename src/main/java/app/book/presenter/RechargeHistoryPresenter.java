/*
 * Loads recharge history through ReadRemoteRepository. One request feeds showRechargeHistory and
 * the other feeds appendRechargeHistory. Both call the same getRechargeHistory, take their
 * threading from TransformerFactory's transformer and keep no Disposable.
 */
package app.book.presenter;

import app.net.ip.LogUtils;
import app.presenter.contract.RechargeHistoryView;
import rx.transformer.TransformerFactory;
import com.dalriro.reader.model.readbean.RechargeHistoryBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import java.util.List;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

final public class RechargeHistoryPresenter extends RxPresenter<RechargeHistoryView> implements app.presenter.contract.RechargeHistoryPresenter {

    @Override
    public void loadRechargeHistory(String userName, int page, int id, int pageSize) {
        ReadRemoteRepository.Companion.getInstance()
                .getRechargeHistory(userName, page, id, pageSize)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<RechargeHistoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResultList<RechargeHistoryBean> resultList) {
                        // The list goes to the view as received, even when it is null.
                        List<RechargeHistoryBean> list = resultList.getData();
                        if (view != null) {
                            view.showRechargeHistory(list);
                        } else  {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first load is logged and ends the loading state.
                        LogUtils.log(e);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadRechargeHistoryMore(String userId, int lastHistoryId, int pageSize, int payFrom) {
        // userId, lastHistoryId, pageSize and payFrom go to getRechargeHistory by position, in the
        // slots that loadRechargeHistory fills with userName, page, id and pageSize.
        ReadRemoteRepository.Companion.getInstance()
                .getRechargeHistory(userId, lastHistoryId, pageSize, payFrom)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<RechargeHistoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResultList<RechargeHistoryBean> resultList) {
                        // A further page is appended as received, even when it is null.
                        List<RechargeHistoryBean> list = resultList.getData();
                        if (view != null) {
                            view.appendRechargeHistory(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed further page is only logged, and the loading state is left as
                        // it is.
                        LogUtils.log(e);
                    }
                });
    }



}
