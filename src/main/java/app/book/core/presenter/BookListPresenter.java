package app.book.core.presenter;

import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.mvp.MvpView;
import app.presenter.contract.BookListView;
import rx.transformer.TransformerFactory;
import app.net.ip.LogUtils;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for book lists. Each method sends one paged request and reports through one of two
 * view calls: showBooks or showBooksPage. Callbacks re-read the view each time because it may be
 * null when a response arrives, and then skip the view call.
 */
public final class BookListPresenter extends RxPresenter<BookListView> implements app.presenter.contract.BookListPresenter {

    // Gives the anonymous observers access to the attached view
    public static final BookListView viewOf(BookListPresenter presenter) {
        // Returns null when no view is attached; callers must check the result before use.
        return presenter.view;
    }

    /**
     * Shares its repository call with loadBookHot, but reports through showBooks and hides loading
     * on null data or on failure.
     */
    @Override
    public void loadBooksByCategory(int page, int size, String type) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion
                .getInstance();
        // This chain uses the shared transformer from TransformerFactory instead of the two
        // explicit steps used elsewhere. Changing that factory changes loadBooksByCategory,
        // loadBookPage, loadBookFinished and loadBookHot together.
        instance.getLimitTimeFreeBooks(page, size, type)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        // Only null counts as missing here; an empty list still reaches showBooks,
                        // so the view may get zero items.
                        if (data == null) {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request and arguments as loadBookRecommend. This one reports through showBooks and
     * hides loading on null data.
     */
    @Override
    public void loadBooksByFilter(int page, int size, String type,
                                  String cate_id,
                                  String sort,
                                  String status) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion
                .getInstance();
        instance.getReadSortBean(page, size, type, cate_id, sort, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        } else {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same request as loadBookSearch. Here an empty list is treated like null: loading is hidden
     * and showBooks never gets zero items.
     */
    @Override
    public void loadBooksByTag(int page, int size, String cate_id, String time, String key_id) {
        ReadRemoteRepository.Companion.getInstance()
                .getBooksByCate(page, size, cate_id, time, key_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data == null || data.size() == 0) {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same request as loadBookFinished, but reported through showBooksPage. Null data is ignored
     * and a failure is only logged, so this method never hides loading.
     */
    @Override
    public void loadBookPage(int page, int size, String type) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getNewestUpdateBooks(page, size, type)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {

                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBookFree. Only null data hides loading, so an empty list still reaches
     * showBooks.
     */
    @Override
    public void loadBookRank(int page, int size, String type) {
        ReadRemoteRepository.Companion.getInstance()
                .getSearchBooksPackage(page, size, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data == null) {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same request as loadBookUpdate. Null or empty data hides loading instead of calling
     * showBooks.
     */
    @Override
    public void loadBookNew(int page, int size, String type) {
        ReadRemoteRepository.Companion.getInstance()
                .getRankBooks(page, size, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data == null || data.size() == 0) {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same request as loadBooksByTag, but reported through showBooksPage. An empty list is passed
     * on, while null data and failures never touch the loading state.
     */
    @Override
    public void loadBookSearch(int page, int size, String cate_id, String time, String key_id) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getBooksByCate(page, size, cate_id, time, key_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBookNew, reported through showBooksPage. An empty list is passed on,
     * null data is ignored and a failure is only logged.
     */
    @Override
    public void loadBookUpdate(int page, int size, String type) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getRankBooks(page, size, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {
                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // With no view attached the response is dropped before its data is read.
                        if (viewOf(BookListPresenter.this) == null) return;

                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBookPage, but reported through showBooks. Loading is hidden on null data
     * or failure, and an empty list still reaches showBooks.
     */
    @Override
    public void loadBookFinished(int page, int size, String type) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getNewestUpdateBooks(page, size, type)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data == null) {
                            MvpView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.hideLoading();
                            }
                        } else {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBooksByFilter, reported through showBooksPage. Null data changes
     * nothing. A failure hides loading, unlike the other showBooksPage methods.
     */
    @Override
    public void loadBookRecommend(int page, int size, String type, String cate_id, String sort, String status) {
        ReadRemoteRepository.Companion.getInstance()
                .getReadSortBean(page, size, type, cate_id, sort, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBooksByCategory, reported through showBooksPage. Null data is ignored
     * and a failure is only logged.
     */
    @Override
    public void loadBookHot(int page, int size, String type) {
        ReadRemoteRepository.Companion.getInstance()
                .getLimitTimeFreeBooks(page, size, type)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request as loadBookRank, reported through showBooksPage. Null data is ignored and a
     * failure is only logged.
     */
    @Override
    public void loadBookFree(int page, int size, String type) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getSearchBooksPackage(page, size, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.showBooksPage(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

}
