/*
 * Drives the bookshelf screen: it reads shelf books from the local BookRepository, checks each one
 * against the server for a newer last chapter, and fetches recommended deep link books.
 * checkBookUpdates builds one book request per shelf book, runs them one after another, and pairs
 * each response with its shelf book through a queue filled in the same order. Server copies are
 * saved back locally, and those whose last chapter changed are also shown through BookshelfView.
 * The subscription field, set in the subscriber's onSubscribe, is the only state kept across
 * calls.
 */
package app.book.presenter;

import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.presenter.contract.BookshelfPresenter;
import app.presenter.contract.BookshelfView;
import app.net.ip.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;

/**
 * Owns at most one running shelf refresh; subscription is cancelled by the next checkBookUpdates and
 * by detach.
 */
public final class ShelfPresenter extends RxPresenter<BookshelfView> implements BookshelfPresenter {
    /**
     * Subscription of the latest update check; stays null until a check with at least one book
     * subscribes.
     */
    public Subscription subscription;

    public ShelfPresenter() {
    }

    /**
     * Static accessor for the inherited view field, used from the anonymous subscriber and
     * observer; null means no view is attached.
     */
    public static final BookshelfView viewOf(ShelfPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadBookshelf(boolean refresh) {
        // Synchronous local read; refresh does not affect it.
        BookRepository repository = BookRepository.getInstance();
        List<ReadBookBean> bookBeans = repository.getReadBooksNoChapters();
        if (view != null) {
            // Throws if the repository returned null, so the view never receives a null list.
            Intrinsics.checkExpressionValueIsNotNull(bookBeans, "bookBeans");
            view.showBookshelfRecent(bookBeans);
        }
    }

    @Override
    public void checkBookUpdates(List<? extends ReadBookBean> bookBeans) {
        Intrinsics.checkParameterIsNotNull(bookBeans, "bookBeans");
        // 获取所有的书籍最新数据
        int len = bookBeans.size();
        // Cancelling first stops an earlier check from still saving and showing books while this
        // one runs.
        if (subscription != null) {
            subscription.cancel();
        }

        ArrayList<Single<HttpResult<ReadBookBean>>> list = new ArrayList<>();
        // The queue holds the shelf books in the same order as the requests in list, so the nth
        // response is matched to the nth book.
        ArrayDeque<ReadBookBean> queue = new ArrayDeque<>();

        for (int i = 0; i < len; ++i) {
            ReadBookBean shelfBook = bookBeans.get(i);
            ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();

            Single<HttpResult<ReadBookBean>> observable = repository.getBookPackage(shelfBook.getId());
            list.add(observable);
            queue.add(shelfBook);
        }

        // 避免没有添加任何书籍时，触发接口
        if (list.size() == 0) {
            return;
        }

        Subscriber<HttpResult<ReadBookBean>> subscriber = (new Subscriber<HttpResult<ReadBookBean>>() {
            // shelfBook is polled once when the subscriber is created and is always the book the
            // next response belongs to. Example: for books A, B, C it starts at A, with B and C
            // left in the queue.
            public ReadBookBean shelfBook = queue.poll();

            public void onSubscribe(Subscription s) {
                // Asks for every response up front; concat still subscribes to the Singles one at
                // a time, so responses arrive in list order.
                s.request(Integer.MAX_VALUE);
                // Stored so a later checkBookUpdates or detach can cancel this refresh.
                ShelfPresenter.this.subscription = s;
            }

            public void onNext(HttpResult<ReadBookBean> result) {
                // Only code 2000 responses with a payload are merged; any other response is
                // skipped, but shelfBook still advances below.
                if (result.getCode() == 2000) {
                    ReadBookBean data = result.getData();
                    if (data != null) {
                        String latestChapter = data.getLastchapter();
                        ReadBookBean book = this.shelfBook;
                        if (book == null) {
                            Intrinsics.throwNpe();
                        }

                        String readLastChapter = book.getLastchapter();
                        // Branch taken when Intrinsics.areEqual is false for the server and stored last
                        // chapters. The book is marked updated, saved and shown.
                        if (!Intrinsics.areEqual(latestChapter, readLastChapter)) {
                            data.setIsUpdate(true);
                            book = this.shelfBook;
                            if (book == null) {
                                Intrinsics.throwNpe();
                            }

                            // The server copy takes over the stored book's lastRead value and is
                            // marked as on the shelf before it is saved.
                            data.setLastRead(book.getLastRead());
                            data.setIsAddShelf(true);
                            data.setIsUpdate(true);
                            BookRepository repository = BookRepository.getInstance();
                            repository.saveReadBookWithAsync(data);
                            BookshelfView view = ShelfPresenter.viewOf(ShelfPresenter.this);
                            if (view != null) {
                                view.showBookUpdated(data);
                            }
                        } else {
                            // Same last chapter, including both chapters null, since
                            // Intrinsics.areEqual treats two nulls as equal: the server copy is
                            // saved with the stored lastRead and isUpdate values, and the view is
                            // not told.
                            book = this.shelfBook;
                            if (book == null) {
                                Intrinsics.throwNpe();
                            }
                            data.setLastRead(book.getLastRead());
                            data.setIsAddShelf(true);
                            book = this.shelfBook;
                            if (book == null) {
                                Intrinsics.throwNpe();
                            }
                            data.setIsUpdate(book.getIsUpdate());
                            BookRepository repository = BookRepository.getInstance();
                            repository.saveReadBookWithAsync(data);
                        }
                    }
                }
                // Advances after every response, merged or skipped, keeping books and responses
                // aligned; in the A, B, C example, shelfBook becomes null after C's response
                // because the queue is empty.
                this.shelfBook = queue.poll();
            }

            // A failed request ends the concatenated sequence, so the remaining books are not
            // checked, and nothing is reported.
            public void onError(Throwable t) {
            }

            public void onComplete() {
            }
        });
        // Requests run on io and each onNext, with its poll and view call, runs on the main
        // thread.
        Single.concat(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void loadDeepLinkBooks() {
        // Fetches recommended deep link books and hands a non-null list to showDeepLinkBooks;
        // local data is not touched.
        ReadRemoteRepository repository = ReadRemoteRepository.Companion.getInstance();
        repository.getRecommendDeepLinkBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResultList<ReadBookBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                List<ReadBookBean> list = resultList.getData();
                if (list != null) {
                    BookshelfView view = viewOf(ShelfPresenter.this);
                    if (view != null) {
                        view.showDeepLinkBooks(list);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Errors are logged and the loading indicator is hidden; no list is shown.
                LogUtils.log(e);
                BookshelfView view = viewOf(ShelfPresenter.this);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }


    @Override
    public void detach() {
        // super.detach runs first, then any running update check is cancelled so it stops
        // delivering responses.
        super.detach();
        if (subscription != null) {
            subscription.cancel();
        }
    }

}
