/*
 * Shows a paged vertical list of books of one kind, chosen by bookType 1, 2 or 3, for one gender,
 * and opens a book's detail screen on tap. A refresh sets loadedCount to zero, clears the adapter
 * and asks the presenter for the first page of pageSize books. Load-more asks for the next page
 * starting at loadedCount. The presenter answers through showBooks, which replaces the items and
 * sets loadedCount, or appendBooks, which adds items and advances it; both call stopRefreshing
 * first. bookType and gender come from the intent or the saved bundle.
 */
package com.dalriro.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ResourceIds;
import app.presenter.contract.BookListPresenter;
import app.presenter.contract.BookListView;
import bookstore.home.adapter.BaseAdapter2;
import bookstore.home.adapter.BookShelfAdapter;
import app.mvp.MvpActivity;
import app.ui.divider.DividerItemDecoration;

import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookCollectionActivity extends MvpActivity<BookListPresenter> implements BookListView {
    public static final Companion companion = new Companion();
    public BookShelfAdapter adapter;
    /**
     * Only 1, 2 and 3 select a request and a title. Any other value makes refresh and load-more
     * send nothing and leaves the title unset.
     */
    public int bookType;
    /**
     * The offset for the next page. For example, a first page of 10 sets it to 10, and an appended
     * page of 10 raises it to 20, so the next load-more asks from offset 20.
     */
    public int loadedCount;
    public String gender;
    public HashMap<Integer, View> viewCache;
    /**
     * The number of books requested per page, for both the first page and load-more.
     */
    public final int pageSize = 10;

    @Override
    public BookListPresenter createPresenter() {
        // Returns the concrete presenter from app.book.core.presenter, which implements the
        // contract type named in the class declaration.
        return new app.book.core.presenter.BookListPresenter();
    }

    /**
     * Looks up each id once and reuses the stored view. A null lookup is stored but repeated on
     * the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_collection;
    }

    @Override
    public void initData() {
        super.initData();
        BookShelfAdapter bookShelfAdapter = this.adapter;
        // The click listener is attached only if initAdapter has already created the adapter.
        // Otherwise taps open nothing.
        if (bookShelfAdapter != null) {
            bookShelfAdapter.setClickListener(new BaseAdapter2.OnItemClickListener() {
                @Override
                public final void onClick(View view, int position) {
                    BookShelfAdapter shelfAdapter = getAdapter();
                    String id = null;
                    ReadBookBean bean;
                    if (shelfAdapter != null) {
                        bean = shelfAdapter.getItem(position);
                    } else {
                        bean = null;
                    }
                    // If no bean is found, both the bean and the id passed to the detail screen
                    // are null.
                    BookDetailActivity.Launcher.startActivity(BookCollectionActivity.this, bean, bean != null ? bean.getId() : id);
                }
            });
        }
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout it) {
                // Types 1 and 3 use the same filtered call with different arguments: type 1 passes
                // "yes" as the third argument, and type 3 passes "1" as the fourth.
                int type = bookType;
                if (type == 1) {
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadFilteredBooksMore(loadedCount, pageSize, "yes", null, null, gender);
                    }
                } else if (type == 2) {
                    // The ranking list stops paging once more than 90 books are loaded
                    if (loadedCount > 90) {
                        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setNoMoreData(true);
                        return;
                    }
                    // With full pages of 10, a load-more at loadedCount 90 still asks from offset
                    // 90 and reaches 100 books. The next load-more sees 100 > 90 and stops.
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadHotBooksMore(loadedCount, pageSize, gender);
                    }
                } else if (type == 3) {
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadFilteredBooksMore(loadedCount, pageSize, null, "1", null, gender);
                    }
                }
            }
        });
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // The offset and items are reset before the request, so the first page is asked
                // for from offset 0 and nothing from the previous list remains.
                loadedCount = 0;
                BookShelfAdapter shelfAdapter = getAdapter();
                if (shelfAdapter != null) {
                    shelfAdapter.clearItems();
                }
                int type = bookType;
                if (type == 1) {
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadFilteredBooks(loadedCount, pageSize, "yes", null, null, gender);
                    }
                } else if (type == 2) {
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadHotBooks(loadedCount, pageSize, gender);
                    }
                } else if (type == 3) {
                    BookListPresenter listPresenter = presenter;
                    if (listPresenter != null) {
                        listPresenter.loadFilteredBooks(loadedCount, pageSize, null, "1", null, gender);
                    }
                }
            }
        });
        ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).setOnClickListener(new View.OnClickListener() {
            // Tapping the empty or error view starts an autoRefresh, which runs the refresh
            // listener above.
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).autoRefresh();
            }
        });
    }

    @Override
    public void initArgs(Bundle bundle) {
        String gender;
        super.initArgs(bundle);
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which selects no book type.
            // onSaveInstanceState always writes the key, so a bundle it saved restores the type.
            this.bookType = bundle.getInt("extra_book_type");
            gender = bundle.getString("extra_gender");
        } else {
            // Defaults to type 1 when the launching intent has no type extra.
            this.bookType = getIntent().getIntExtra("extra_book_type", 1);
            gender = getIntent().getStringExtra("extra_gender");
        }
        this.gender = gender;
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView textView) {
        super.onToolbarReady(toolbar, textView);
        // Type 1 shows the free title, 2 the ranking title and 3 the finish title. A null title
        // view or any other type leaves the title unchanged.
        int type = this.bookType;
        if (type != 1) {
            if (type != 2) {
                if (type != 3 || textView == null) {
                    return;
                }
                textView.setText(R.string.finish);
            } else if (textView != null) {
                textView.setText(R.string.ranking);
            }
        } else if (textView != null) {
            textView.setText(R.string.free);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Writes the type and gender under the same keys that initArgs and onSaveInstanceState
         * use.
         */
        public final void start(Context context, int bookType, String gender) {
            Intent intent = new Intent(context, BookCollectionActivity.class);
            intent.putExtra("extra_book_type", bookType);
            intent.putExtra("extra_gender", gender);
            context.startActivity(intent);
        }
    }

    @Override
    public void showBooks(List<ReadBookBean> list) {
        Intrinsics.checkNotNullParameter(list, "beans");
        // Stops both indicators before the empty check, so an empty page does not leave the
        // refresh spinner running.
        stopRefreshing();
        // On an empty first page, loadedCount stays at the 0 set by refresh, and the items stay
        // cleared.
        if (list.isEmpty()) {
            ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).showEmpty();
            return;
        }
        ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).showContent();
        BookShelfAdapter bookShelfAdapter = this.adapter;
        if (bookShelfAdapter != null) {
            bookShelfAdapter.replaceItems(list);
        }
        // The count is set, not added, because showBooks replaces the whole list. For example, 10
        // books give loadedCount 10.
        this.loadedCount = list.size();
    }

    @Override
    public void appendBooks(List<ReadBookBean> list) {
        // This appends one page. An empty page makes the same setNoMoreData(true) call as the
        // ranking limit and adds nothing to the offset.
        Intrinsics.checkNotNullParameter(list, "beans");
        stopRefreshing();
        // appendItems and the count update below still run for an empty page, and they leave both
        // unchanged.
        if (list.size() == 0) {
            ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setNoMoreData(true);
        }
        BookShelfAdapter bookShelfAdapter = this.adapter;
        if (bookShelfAdapter != null) {
            bookShelfAdapter.appendItems(list);
        }
        // For example, loadedCount 20 plus a page of 10 gives 30, the offset for the next
        // load-more.
        this.loadedCount += list.size();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the type and gender so that initArgs restores them from the bundle instead of the
        // intent.
        bundle.putInt("extra_book_type", this.bookType);
        bundle.putString("extra_gender", this.gender);
    }

    public final BookShelfAdapter getAdapter() {
        return this.adapter;
    }

    public final void initAdapter() {
        // Creates a fresh adapter and sets it on a vertical list with dividers between items.
        this.adapter = new BookShelfAdapter();
        int refreshRvContent = ResourceIds.refresh_rv_content;
        RecyclerView recyclerView = (RecyclerView) findViewCached(refreshRvContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewCached(refreshRvContent)).addItemDecoration(new DividerItemDecoration(this));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(refreshRvContent);
        recyclerView2.setAdapter(this.adapter);
    }

    /**
     * Runs before every delivered result, from either refresh or load-more. finishRefresh() runs
     * only when isRefreshing() is true, and finishLoadMore() always runs.
     */
    public final void stopRefreshing() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout);
        if (smartRefreshLayout.isRefreshing()) {
            ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
        }
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishLoadMore();
    }

    /**
     * Shows the error view even when earlier pages are still in the list.
     */
    @Override
    public void hideLoading() {
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
        ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).showError();
    }
}
