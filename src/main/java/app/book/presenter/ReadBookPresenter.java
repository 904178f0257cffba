/*
 * Drives the reading screen. It requests book details, the user, the chapter list, chapter bodies,
 * gift rules and chapter purchases from ReadRemoteRepository, and passes each result to the
 * ReaderView after checking that the view is not null. Chapter bodies are fetched as one ordered
 * batch whose Subscription is kept in a field, so a new batch or detach cancels the old one. Apart
 * from that Subscription and the Disposable that loadBookChapters passes to addDisposable, no
 * request keeps a handle that could cancel it.
 */
package app.book.presenter;

import android.text.TextUtils;

import app.book.model.BookChapter;
import app.net.ip.LogUtils;
import app.presenter.contract.ReaderPresenter;
import app.presenter.contract.ReaderView;
import rx.transformer.TransformerFactory;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.BookContentBean;
import com.dalriro.reader.model.readbean.BuyChapterSuccessBean;
import com.dalriro.reader.model.readbean.GiftRuleBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.readbean.packages.HttpResultList;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;

/**
 * 功能：阅读详情
 */
final public class ReadBookPresenter extends RxPresenter<ReaderView> implements ReaderPresenter {
	/**
	 * Held so a later loadChapterContents call or detach can cancel the running chapter batch. It is
	 * set in that batch's onSubscribe.
	 */
	public Subscription subscription;

	/**
	 * 加载书籍信息
	 */
	@Override
	public void loadBookInfo(String bookId) {
		// The request runs on the io scheduler and is delivered on the main thread, where the view
		// may be touched.
		ReadRemoteRepository.Companion.getInstance()
				.getBookPackage(bookId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<HttpResult<ReadBookBean>>() {
					// The Disposable is not stored, so nothing in this presenter can cancel the
					// request.
					@Override
					public void onSubscribe(Disposable disposable) {
					}

					@Override
					public void onSuccess(HttpResult<ReadBookBean> result) {
						ReadBookBean bean = result.getData();
						// When data is present the detail is shown; when the data field is
						// missing, the loading state is only hidden.
						if (bean != null) {
							if (view != null) {
								// 显示书籍信息
								view.showBookDetail(bean);
							}
						} else {
							if (view != null) {
								view.hideLoading();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failure is logged and ends the loading state, the same as an empty
						// response does.
						LogUtils.log(e);
						if (view != null) {
							view.hideLoading();
						}
					}
				});
	}

    /**
     * 加载用户信息
     */
    @Override
    public void loadUserInfo(String userId) {

        ReadRemoteRepository.Companion.getInstance()
                .getUserBeanPackage(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<UserBeanBase64>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<UserBeanBase64> result) {
                        // A response without data returns at once and leaves the view untouched.
                        if (result.getData() == null) return;
                        UserBean userBean = result.getData().parseToUserBean(result.getData());
                        // Any non-empty login id sets the register flag to 1. Unlike
                        // UserInfoObserver, this path only shows the bean and never stores it as
                        // the current user.
                        if (!TextUtils.isEmpty(userBean.getLogin_id())) {
                            userBean.setIsRegister(1);
                        }
                        if (view != null) {
                         view.showUser(userBean);
                        }
                    }

                    // Errors are dropped without logging and without hiding the loading state.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

	@Override
	public void detach() {
		// After the base detach, cancelling the stored batch stops any chapter not yet delivered
		// from being fetched or saved.
		super.detach();
		if (subscription != null) {
			subscription.cancel();
		}
	}

	/**
	 * 加载章节内容
	 */
	@Override
	public void loadChapterContents(String bookId, final ArrayList<BookChapter> bookChapters) {
		int size = bookChapters.size();
		// The previous batch is cancelled first, so only the chapters of the latest call keep
		// downloading and being saved.
		if (subscription != null) {
			subscription.cancel();
		}
		// Requests and titles are built in the same order as bookChapters, so the n-th emitted
		// result belongs to the n-th title in the queue.
		List req = new ArrayList<>(bookChapters.size());
		final Queue<String> titles = new ArrayDeque<>(bookChapters.size());
		for (int i = 0; i < size; i++) {
			BookChapter entity = bookChapters.get(i);
			req.add(
					ReadRemoteRepository.Companion.getInstance()
							.getBookContentPackage(entity.getBookId(), entity.getCid())
			);
			// 添加元素
			titles.add(entity.getTitle());
		}

		// Single.concat subscribes to the requests one after another and emits in list order. The
		// first error ends the whole batch, so later chapters are not fetched.
		Single.concat(req)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<BookContentBean>>() {
					// Starts as the first chapter's title when the subscriber is built. It moves
					// on after each chapter.
					public String title = titles.poll();

					@Override
					public void onSubscribe(Subscription s) {
						// Asks for up to Integer.MAX_VALUE results at once, at least as many as an
						// ArrayList of chapters can hold, so every chapter flows without further
						// requests.
						s.request(Integer.MAX_VALUE);
						subscription = s;
					}

					@Override
					public void onNext(List<BookContentBean> bookContentBeans) {
						// Joins the cached text of every bean in this chapter's result and skips
						// beans with no cache or null content; for example, parts "ab", null and
						// "cd" give "abcd".
						StringBuilder content = new StringBuilder();
						for (BookContentBean bookContentBean : bookContentBeans) {
							BookContentBean.Content cache = bookContentBean.getCache();
							if (cache != null) {
								String result = cache.getContent();
								if (result != null) {
									content.append(result);
								}
							}

						}

						// Whichever branch runs, the title is polled once per chapter result,
						// which keeps titles and results in step. With chapters A, B and C, the
						// first result is saved under A and title then becomes B.
						String result = content.toString();
						// An empty chapter shows the empty state and is not saved; the title still
						// moves on to the next chapter's.
						if (TextUtils.isEmpty(result)) {
							if (view != null) {
								view.showEmpty();
							}
							title = titles.poll();
						} else {
							// 存储到数据库
							BookRepository.getInstance()
									.saveChapterInfo(bookId, title, content.toString());
							if (view != null) {
								// showChapterCached fires once for each saved chapter, not once
								// per batch.
								view.showChapterCached();
							}
							// 取下一章的标题
							title = titles.poll();
						}
					}

					@Override
					public void onError(Throwable t) {
						// With no view or an empty chapter list, the error returns early and is
						// not even logged.
						if (view == null || bookChapters.size() == 0) {
							return;
						}
						// title still equals the first chapter's title only while no chapter
						// result has arrived, so only a failure on the first chapter is shown.
						// With A, B and C failing at B, title is B and the error is just logged.
						if (TextUtils.equals(bookChapters.get(0).getTitle(), title)) {
							if (view != null) {
								view.showLoadingFailed();
							}
						}
						LogUtils.log(t);
					}

					// Completion needs no action, because each chapter was already handled in
					// onNext.
					@Override
					public void onComplete() {
					}
				});
	}

	/***
	 *加载书籍目录
	 */
	@Override
	public void loadBookChapters(String bookId, String userId, Integer start, Integer length, final boolean refresh) {
		// ChapterListConsumer receives bookId and sets it as the bookId of each chapter with a
		// link, before the view sees the list.
		Disposable disposable = ReadRemoteRepository.Companion.getInstance()
				.getBookChapters(bookId, userId, start, length)
				.doOnSuccess(new ChapterListConsumer<>(bookId))
				.compose(SchedulerTransformer.INSTANCE)
				.subscribe(new Consumer<HttpResultList<ReadBookChapterBean>>() {
					@Override
					public final void accept(HttpResultList<ReadBookChapterBean> beans) {
						if (view != null) {
							// 显示目录
							List<ReadBookChapterBean> data = beans.getData();
							// refresh is passed through unchanged. Chapters with an empty link
							// keep the bookId they were received with.
							view.showChapters(data, refresh);
						}
					}
				}, ErrorConsumer.INSTANCE);
		// Registering with addDisposable leaves disposal of this request to the RxPresenter base.
		addDisposable(disposable);
	}

    /**
     * 赠送礼物
     */
    @Override
    public void postGift(String userId, String numId, String bookId) {

        // Threading comes from TransformerFactory's transformer rather than explicit schedulers.
        // Any success, whatever its body, shows the gift as sent, while errors are only logged.
        ReadRemoteRepository.Companion.getInstance()
                .postGift(userId, numId, bookId)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<String> resultList) {
                        if (view != null) {
                            view.showGiftSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }
                });
    }

    /**
     * 加载礼物规则
     */
    @Override
    public void getGiftRule() {
        ReadRemoteRepository.Companion.getInstance()
                .getGiftRule()
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResultList<GiftRuleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResultList<GiftRuleBean> resultList) {
                        List<GiftRuleBean> data = resultList.getData();
                        // A null rule list is not passed to the view.
                        if (data != null) {
                            if (view != null) {
                                view.showGiftRules(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log(e);
                    }
                });
    }

	/**
	 * 文章阅读量
	 */
	@Override
	public void statViews(String userId, String bookId) {
		// The view count is posted fire-and-forget, since EmptyResultObserver drops the response
		// and any error.
		ReadRemoteRepository.Companion.getInstance()
				.statViews(userId, bookId)
				.compose(TransformerFactory.INSTANCE.create())
				.subscribe(new EmptyResultObserver());
	}

	/**
	 * 购买章节
	 */
	@Override
	public void submitGift(String userId, String novelId, String articleId, String vipLv, String payType, int index, int size) {

		// index and size are not sent to the server. They are handed back to showProgress on
		// success, and the response body is never read.
		ReadRemoteRepository.Companion
				.getInstance()
				.postBuyChapters(userId, novelId, articleId, vipLv, payType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<HttpResult<BuyChapterSuccessBean>>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onSuccess(HttpResult<BuyChapterSuccessBean> result) {
						if (view != null) {
							view.showProgress(index, size);

						}
					}

					@Override
					public void onError(Throwable e) {
						// A failed purchase only hides the loading state; nothing is logged.
						if (view != null) {
							view.hideLoading();
						}
					}
				});
	}
}
