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

/**
 * Owns at most one running shelf refresh; subscription is cancelled by the next saveBookshelf and
 * by detach.
 */
public final class ShelfPresenter extends RxPresenter<BookshelfView> implements BookshelfPresenter {
    public p.b.c_2 subscription;

    public ShelfPresenter() {
    }

    public static final BookshelfView viewOf(ShelfPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadBookshelf(boolean bookshelfRefresh) {
        // Synchronous local read; bookshelfRefresh does not affect it.
        BookRepository repository = BookRepository.getInstance();
        k.m.c.f_2.b(repository, "BookRepository.getInstance()");
        List<ReadBookBean> bookBeans = repository.getReadBooksNoChapters();
        BookshelfView view = this.view;
        if (view != null) {
            k.m.c.f_2.b(bookBeans, "bookBeans");
            view.showBookshelfRecent(bookBeans);
        }
    }

    @Override
    public void saveBookshelf(List<? extends ReadBookBean> bookBeans) {
        k.m.c.f_2.c(bookBeans, "bookBeans");
        // 获取所有的书籍最新数据
        int len = bookBeans.size();
        // Cancels the previous refresh before the empty-list check, so even an empty call stops
        // one that is running.
        p.b.c_2 current = this.subscription;
        if (current != null) {
            current.cancel();
        }

        // list and queue are filled in the same order, one entry per book. Results are paired with
        // books purely by that order.
        ArrayList<i.a.k_2<HttpResult<ReadBookBean>>> list = new ArrayList<>();
        ArrayDeque<ReadBookBean> queue = new ArrayDeque<>();

        for (int i = 0; i < len; ++i) {
            ReadBookBean shelfBook = bookBeans.get(i);
            ReadRemoteRepository Instance = ReadRemoteRepository.Companion.getInstance();
            if (Instance == null) {
                k.m.c.f_2.f();
            }

            i.a.k_2<HttpResult<ReadBookBean>> observable = Instance.getBookPackage(shelfBook.getId());
            list.add(observable);
            queue.add(shelfBook);
        }

        // 避免没有添加任何书籍时，触发接口
        if (list.size() == 0) {
            return;
        }

        p.b.b_2<HttpResult<ReadBookBean>> subscriber = (new p.b.b_2<HttpResult<ReadBookBean>>() {
            // Starts at the first book. For books [A, B, C], the first result is paired with A,
            // then B, then C.
            public ReadBookBean shelfBook = queue.poll();

            public void onSubscribe(p.b.c_2 s) {
                k.m.c.f_2.c(s, "s");
                // Asks for up to Integer.MAX_VALUE items at once, far more than a shelf holds, so
                // no further request calls are made.
                s.request(Integer.MAX_VALUE);
                // Stored so a later saveBookshelf or detach can cancel this refresh.
                ShelfPresenter.this.subscription = s;
            }

            public void onNext(HttpResult<ReadBookBean> result) {
                k.m.c.f_2.c(result, "result");
                // Results with any other code, or without data, are skipped but still advance the
                // queue below.
                if (result.getCode() == 2000) {
                    ReadBookBean data = result.getData();
                    if (data != null) {
                        String latestChapter = data.getLastchapter();
                        ReadBookBean book = this.shelfBook;
                        if (book == null) {
                            k.m.c.f_2.f();
                        }

                        String readLastChapter = book.getLastchapter();
                        // Branch taken when f_2.a is false for the server and stored last
                        // chapters. The book is marked updated, saved and shown.
                        if (!k.m.c.f_2.a(latestChapter, readLastChapter)) {
                            data.setIsUpdate(true);
                            book = this.shelfBook;
                            if (book == null) {
                                k.m.c.f_2.f();
                            }

                            // The server record replaces the local one, so reading position and
                            // shelf membership are copied over first.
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
                            book = this.shelfBook;
                            if (book == null) {
                                k.m.c.f_2.f();
                            }
                            data.setLastRead(book.getLastRead());
                            data.setIsAddShelf(true);
                            book = this.shelfBook;
                            if (book == null) {
                                k.m.c.f_2.f();
                            }
                            // Keeps the stored update flag, so an earlier unseen update is not
                            // cleared by an unchanged fetch.
                            data.setIsUpdate(book.getIsUpdate());
                            BookRepository repository = BookRepository.getInstance();
                            repository.saveReadBookWithAsync(data);
                        }
                    }
                }
                // Must run for every result, skipped ones included, or later results pair with the
                // wrong book.
                this.shelfBook = queue.poll();
            }

            public void onError(Throwable t) {
                k.m.c.f_2.c(t, "t");
            }

            public void onComplete() {
            }
        });
        i.a.k_2.c(list).m(i.a.w.a.a()).e(i.a.q.b.a.a()).b(subscriber);
    }

    @Override
    public void clearBookshelf() {
        // Fetches recommended deep link books and hands a non-null list to showBookshelfBooks;
        // local data is not touched.
        ReadRemoteRepository Instance = ReadRemoteRepository.Companion.getInstance();
        if (Instance == null) {
            k.m.c.f_2.f();
        }
        Instance.getRecommendDeepLinkBooks()
                .m(i.a.w.a.a())
                .i(i.a.q.b.a.a())
                .a(new i.a.m_2<HttpResultList<ReadBookBean>>() {
            @Override
            public void onSubscribe(i.a.r.b_2 d) {
                k.m.c.f_2.c(d, "d");
            }
            @Override
            public void onSuccess(HttpResultList<ReadBookBean> resultList) {
                k.m.c.f_2.c(resultList, "resultList");
                List<ReadBookBean> list = resultList.getData();
                if (list != null) {
                    BookshelfView view = viewOf(ShelfPresenter.this);
                    if (view != null) {
                        view.showBookshelfBooks(list);
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                k.m.c.f_2.c(e, "e");
                LogUtils.log(e);
                // Logs the error and ends the loading state.
                BookshelfView view = viewOf(ShelfPresenter.this);
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }


    @Override
    public void detach() {
        super.detach();
        // Cancels any running refresh so its callbacks stop saving and notifying after detach.
        p.b.c_2 current = this.subscription;
        if (current != null) {
            current.cancel();
        }
    }

}
