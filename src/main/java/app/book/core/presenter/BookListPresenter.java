/*
 * Wraps six remote book-list queries (free, filtered, by category, newest, hot and search), each
 * exposed twice: one method whose result goes to showBooks and a More method whose result goes to
 * appendBooks. Each method builds one Single from the shared ReadRemoteRepository instance and
 * subscribes an anonymous SingleObserver that maps the response's data list, or a failure, onto
 * the attached view. The class keeps no state of its own; the only thing shared is the inherited
 * view, reached through viewOf. Nothing here orders a More call after its partner, so the view
 * must cope with appendBooks arriving first.
 */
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
 * view calls: showBooks or appendBooks. Callbacks re-read the view each time because it may be
 * null when a response arrives, and then skip the view call.
 */
public final class BookListPresenter extends RxPresenter<BookListView> implements app.presenter.contract.BookListPresenter {

    // Gives the anonymous observers access to the attached view
    public static final BookListView viewOf(BookListPresenter presenter) {
        // Reads the inherited field at call time rather than caching it, so a callback sees null
        // once the view is gone.
        return presenter.view;
    }

    /**
     * Shares its repository call with loadFreeBooksMore, but reports through showBooks and hides loading
     * on null data or on failure.
     */
    @Override
    public void loadFreeBooks(int start, int length, String gender) {
        // The repository comes from a Companion getInstance call on every request, so each method
        // looks up the same accessor and no reference is held between calls.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion
                .getInstance();
        // This chain uses the shared transformer from TransformerFactory instead of the two
        // explicit steps used elsewhere. Changing that factory changes loadFreeBooks,
        // loadNewBooksMore, loadNewBooks and loadFreeBooksMore together.
        instance.getLimitTimeFreeBooks(start, length, gender)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    // Null data and a non-empty or empty list take different paths. With data [a,
                    // b] the view gets showBooks([a, b]). With data null only hideLoading runs. An
                    // empty list still goes to showBooks.
                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // getData may return null, so it is read once into a local before the
                        // branch decides which view call to make.
                        List<ReadBookBean> data = resultList.getData();
                        if (data == null) {
                            // Typed as MvpView because only hideLoading is needed; BookListView is
                            // assignable to it.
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

                    // Any failure is logged and then ends the loading state, so the view is not
                    // left waiting when the request fails.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                        MvpView view = viewOf(BookListPresenter.this);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    // The Disposable is not stored; the subscription runs until the Single emits
                    // success or error.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Same request and arguments as loadFilteredBooksMore. This one reports through showBooks and
     * hides loading on null data.
     */
    @Override
    public void loadFilteredBooks(int start, int length, String isFree,
                                  String full,
                                  String status,
                                  String gender) {
        ReadRemoteRepository instance = ReadRemoteRepository.Companion
                .getInstance();
        // The request is subscribed on the IO scheduler and observed on the Android main thread,
        // so the network call stays off the UI thread and the view calls below run where UI work
        // is allowed.
        instance.getFilteredBooks(start, length, isFree, full, status, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // A non-null list, even an empty one, goes to showBooks. Only null takes
                        // the hideLoading branch.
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

                    // Logging comes before the view check, so the error is recorded even when no
                    // view is attached.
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
     * Same request as loadBooksByCateMore. Here an empty list is treated like null: loading is hidden
     * and showBooks never gets zero items.
     */
    @Override
    public void loadBooksByCate(int start, int length, String cate, String full, String status) {
        // The category, full and status strings are passed to the repository unchanged; this
        // method does not check them for null or empty values.
        ReadRemoteRepository.Companion.getInstance()
                .getBooksByCate(start, length, cate, full, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        // The size check decides the branch. For a response of 0 items the view
                        // only hides loading. For 3 items showBooks gets all 3. The order of the
                        // two checks matters: data.size() is reached only when data is non-null.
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
     * Same request as loadNewBooks, but reported through appendBooks. Null data is ignored
     * and a failure is only logged, so this method never hides loading.
     */
    @Override
    public void loadNewBooksMore(int start, int length, String gender) {
        // Uses the same getNewestUpdateBooks query and TransformerFactory transformer as
        // loadNewBooks, so both methods send the same start, length and gender to the same
        // endpoint.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getNewestUpdateBooks(start, length, gender)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {

                        // Only a non-null list reaches appendBooks. An empty list is appended as
                        // zero items, and nothing here signals the view that paging has reached
                        // the end.
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
                            }
                        }
                    }

                    // Only logged: the view gets no call, so any loading indicator it shows for
                    // this page stays as it is.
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
     * Same request as searchBooksMore. Only null data hides loading, so an empty list still reaches
     * showBooks.
     */
    @Override
    public void searchBooks(int start, int length, String keyword) {
        // The keyword goes to the repository as given. An empty keyword is sent as is, and the
        // result of that depends on the remote side.
        ReadRemoteRepository.Companion.getInstance()
                .getSearchBooksPackage(start, length, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        // Unlike loadBooksByCate and loadHotBooks, there is no size check here. A
                        // search with no matches reaches showBooks with an empty list instead of
                        // hiding loading.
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
     * Same request as loadHotBooksMore. Null or empty data hides loading instead of calling
     * showBooks.
     */
    @Override
    public void loadHotBooks(int start, int length, String gender) {
        // The hot-books query takes the same start, length and gender arguments as
        // loadHotBooksMore, so a caller pages by moving start while keeping length fixed.
        ReadRemoteRepository.Companion.getInstance()
                .getHotBooks(start, length, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        // An empty first page is handled like a missing one: with 0 items the view
                        // only hides loading and showBooks is not called.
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
     * Same request as loadBooksByCate, but reported through appendBooks. An empty list is passed
     * on, while null data and failures never touch the loading state.
     */
    @Override
    public void loadBooksByCateMore(int start, int length, String cate, String full, String status) {
        // Calls the same getBooksByCate query as loadBooksByCate, but unlike it, an empty list is
        // not filtered out here.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getBooksByCate(start, length, cate, full, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        // With data null nothing happens. With [] appendBooks gets an empty list.
                        // With [x] it gets [x].
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
                            }
                        }
                    }

                    // The failure is logged only; hideLoading is not called, unlike
                    // loadBooksByCate.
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
     * Same request as loadHotBooks, reported through appendBooks. An empty list is passed on,
     * null data is ignored and a failure is only logged.
     */
    @Override
    public void loadHotBooksMore(int start, int length, String gender) {
        // The hot-books query runs on the IO scheduler and its result is handled on the main
        // thread, as in loadHotBooks.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getHotBooks(start, length, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {
                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // Returns before reading data when no view is attached, so getData is not
                        // called in that case.
                        if (viewOf(BookListPresenter.this) == null) return;

                        // The view is read again below because it is fetched at each use rather
                        // than kept in a local from the check above.
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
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
     * Same request as loadNewBooksMore, but reported through showBooks. Loading is hidden on null data
     * or failure, and an empty list still reaches showBooks.
     */
    @Override
    public void loadNewBooks(int start, int length, String gender) {
        // Shares the getNewestUpdateBooks query and TransformerFactory transformer with
        // loadNewBooksMore. A change to that transformer affects the threads both callbacks run
        // on.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getNewestUpdateBooks(start, length, gender)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // Only null counts as no data. With data [] showBooks is still called, so
                        // the view decides how to show an empty list.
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

                    // Hides loading after logging, so a failed request on this path clears the
                    // indicator that a success would otherwise replace.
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
     * Same request as loadFilteredBooks, reported through appendBooks. Null data changes
     * nothing. A failure hides loading, unlike the other appendBooks methods.
     */
    @Override
    public void loadFilteredBooksMore(int start, int length, String isFree, String full, String status, String gender) {
        // Sends the same six arguments to getFilteredBooks as loadFilteredBooks; isFree, full,
        // status and gender are passed as strings unchanged.
        ReadRemoteRepository.Companion.getInstance()
                .getFilteredBooks(start, length, isFree, full, status, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
                            }
                        }
                    }

                    // Unlike the other appendBooks methods, this error path calls hideLoading, so
                    // a failed filtered page clears the loading state.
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
     * Same request as loadFreeBooks, reported through appendBooks. Null data is ignored
     * and a failure is only logged.
     */
    @Override
    public void loadFreeBooksMore(int start, int length, String gender) {
        // Goes through TransformerFactory's transformer like loadFreeBooks, not through explicit
        // subscribeOn and observeOn steps.
        ReadRemoteRepository.Companion.getInstance()
                .getLimitTimeFreeBooks(start, length, gender)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // With data null the response is ignored. With a list of any size,
                        // including zero, it is passed to appendBooks.
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
                            }
                        }
                    }

                    // No view call on failure: the error reaches only the log.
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
     * Same request as searchBooks, reported through appendBooks. Null data is ignored and a
     * failure is only logged.
     */
    @Override
    public void searchBooksMore(int start, int length, String keyword) {
        // The search query with the same keyword as searchBooks; a caller keeps the keyword and
        // advances start to fetch later pages.
        ReadRemoteRepository instance = ReadRemoteRepository.Companion.getInstance();
        instance.getSearchBooksPackage(start, length, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {

                    @Override
                    public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                        // The null check guards appendBooks. An empty list is still appended as
                        // zero items.
                        List<ReadBookBean> data = resultList.getData();
                        if (data != null) {
                            BookListView view = viewOf(BookListPresenter.this);
                            if (view != null) {
                                view.appendBooks(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged; the view is not told the page failed.
                        LogUtils.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

}
