/*
 * Fetches book data from the remote repository singleton and hands results to the attached
 * ShelfView: books related by category, a deep link package, and one book's details. Each request
 * runs on the io scheduler and is observed on the Android main thread, so every view call happens
 * on the UI thread. The Disposable passed to each onSubscribe is not kept, so the only guard
 * against a detached view is the null check on viewOf before each view call.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.ShelfPresenter;
import app.presenter.contract.ShelfView;
import app.net.ip.LogUtils;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Book detail requests to the remote repository; each callback re-reads the view because it may
 * detach mid-request.
 */
public final class BookPresenter extends RxPresenter<ShelfView> implements ShelfPresenter {
    /**
     * Static accessor for the view field inherited from RxPresenter, used by the anonymous
     * observers; callers treat null as no view attached.
     */
    public static final ShelfView viewOf(BookPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadRelatedBooks(int start, int length, String cate) {
        ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();
        // start, length and cate are forwarded as given, and the two trailing arguments are left
        // null.
        repository.getBooksByCate(start, length, cate, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    public void onSubscribe(Disposable d) {
                    }

                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        if (viewOf(BookPresenter.this) == null) {
                            // 已经不绑定了，那就不继续走程序
                            return;
                        }
                        List<ReadBookBean> data = resultList.getData();
                        // Only a non-empty list reaches showRelatedBooks; a null or empty list,
                        // like an error, leaves the view untouched.
                        if (data != null && data.size() != 0) {
                            ShelfView view = viewOf(BookPresenter.this);
                            if (view != null) {
                                view.showRelatedBooks(data);
                            }
                        }
                    }

                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void loadDeepLink(String userId, String bookId) {
        ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();
        // The result goes to DeepLinkObserver, which makes no view call, so this request changes
        // nothing on the ShelfView.
        repository.getDeepLinkPackage(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeepLinkObserver());
    }

    @Override
    public void loadBookInfo(String bookId) {
        ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();
        repository.getBookPackage(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<ReadBookBean>>() {

                    public void onSubscribe(Disposable d) {
                    }

                    public void onSuccess(HttpResult<ReadBookBean> result) {
                        ReadBookBean data = result.getData();
                        // A non-null payload with an attached view goes to showBookDetail and
                        // returns; a null payload falls through to hideLoading so the loading
                        // indicator does not stay up. Example: data null with the view attached
                        // ends in hideLoading only, and with no view attached nothing is called at
                        // all.
                        boolean handled = false;
                        if (data != null) {
                            ShelfView view = viewOf(BookPresenter.this);
                            if (view != null) {
                                view.showBookDetail(data);
                                handled = true;
                            }
                            if (handled) {
                                return;
                            }
                        }
                        ShelfView view = viewOf(BookPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                            handled = true;
                        }
                        if (handled) {
                            return;
                        }
                    }

                    public void onError(Throwable e) {
                        // Errors are logged and the loading indicator is hidden; no detail is
                        // shown.
                        LogUtils.log(e);
                        ShelfView view = viewOf(BookPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }
}
