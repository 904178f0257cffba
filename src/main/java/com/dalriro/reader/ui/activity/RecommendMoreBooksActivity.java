/*
 * Shows one book category as a scrolling list that grows page by page, with pull-to-refresh to
 * reload it and a footer to fetch more. initView builds the adapter, and initData attaches the row
 * click, refresh, load-more and retry listeners, so initView has to run first. A refresh resets
 * loadedCount to zero and clears the adapter before asking for the first page; load-more asks for
 * the page at loadedCount. Both reply paths stop the running animations through finishRefresh and
 * move loadedCount forward. Views are found through findCachedView, which keeps each lookup in
 * viewCache.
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
import java.util.Objects;

/**
 * Paged list of books for one category title. The title arrives as bookType and picks the
 * presenter call that fills the list. Results come back through showBooks and appendBooks.
 */
public final class RecommendMoreBooksActivity extends MvpActivity<BookListPresenter> implements BookListView {

    /**
     * Shared instance whose start method launches this screen with the two extras initArgs reads.
     */
    public static final Companion companion = new Companion();
    /**
     * Category title, used both as the toolbar text and as the key that picks the request; if it
     * is null or matches none of the six string resources, no request is sent.
     */
    public String bookType;
    /**
     * Passed unchanged to every presenter call and may be null.
     */
    public String gender;
    /**
     * This counts the items already loaded and is passed to the presenter as an
     * offset, not a page index.
     */
    public int loadedCount;
    /**
     * Created in setupRecyclerView, so it stays null until initView runs; initData and the
     * listeners throw if it is still null.
     */
    public BookShelfAdapter adapter;

    /**
     * Number of items asked for per request; after a first page of 10, the next load-more passes
     * offset 10 and size 10.
     */
    public final int pageSize = 10;
    /**
     * Created lazily by findCachedView; maps a view ID to the view found for it.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public BookListPresenter createPresenter() {
        // Builds the presenter that the refresh and load-more listeners call through the presenter
        // field.
        return new app.book.core.presenter.BookListPresenter();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_book_collection;
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        // Saved state takes priority over the launch intent, so a recreated screen keeps its
        // category and gender; the keys are the ones onSaveInstanceState and Companion.start
        // write.
        if (savedInstanceState != null) {
            bookType = savedInstanceState.getString("extra_book_type");
            gender = savedInstanceState.getString("extra_gender");
        } else {
            bookType = getIntent().getStringExtra("extra_book_type");
            gender = getIntent().getStringExtra("extra_gender");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // This has to happen before initData, which reads the adapter.
        setupRecyclerView();
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        // Fails early if initView has not created the adapter yet.
        if (adapter == null)
            throw new NullPointerException();
        adapter.setClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public final void onClick(View view, int position) {
                BookShelfAdapter bookAdapter = RecommendMoreBooksActivity.this.getAdapter();
                if (bookAdapter == null) {
                    throw new NullPointerException();
                } else {
                    // The tapped position indexes the adapter's current items, and the book and
                    // its ID are passed to the detail screen.
                    ReadBookBean bean = bookAdapter.getItem(position);
                    BookDetailActivity.Launcher.startActivity(RecommendMoreBooksActivity.this, bean, bean.getId());
                }
            }
        });
        // Requests more items after the ones already loaded
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout it) {
                // Each title string picks a request: four categories share the filtered query and
                // differ only by tag, while newest update and free limit have their own calls.
                String type = bookType;
                if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_must_read))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        // loadedCount acts as an offset, so with 10 items shown this asks for
                        // items 10 to 19; the "no" and null arguments are fixed for every filtered
                        // category.
                        presenter.loadFilteredBooksMore(loadedCount, pageSize, "no", null, "must_read", gender);
                    }
                } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_hot))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        presenter.loadFilteredBooksMore(loadedCount, pageSize, "no", null, "hot", gender);
                    }
                } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_we_selected))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        presenter.loadFilteredBooksMore(loadedCount, pageSize, "no", null, "we_selected", gender);
                    }
                } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_everyone_see))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        presenter.loadFilteredBooksMore(loadedCount, pageSize, "no", null, "everyone_see", gender);
                    }
                } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_newest_update))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        presenter.loadNewBooksMore(loadedCount, pageSize, gender);
                    }
                } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_free_limit))) {
                    BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                    if (presenter != null) {
                        presenter.loadFreeBooksMore(loadedCount, pageSize, gender);
                    }
                }

            }
        });
        // Clears the list and requests it again from the start
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Reset before the request so the first page starts at offset zero; showBooks then
                // sets the real count.
                RecommendMoreBooksActivity.this.loadedCount = 0;
                BookShelfAdapter bookAdapter = RecommendMoreBooksActivity.this.getAdapter();
                if (bookAdapter == null) {
                    throw new NullPointerException();
                } else {
                    // Clearing here empties the list at once, before the new page arrives.
                    bookAdapter.clearItems();
                    String type = bookType;
                    if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_must_read))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadFilteredBooks(loadedCount, pageSize, "no", null, "must_read", gender);
                        }
                    } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_hot))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadFilteredBooks(loadedCount, pageSize, "no", null, "hot", gender);
                        }
                    } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_we_selected))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadFilteredBooks(loadedCount, pageSize, "no", null, "we_selected", gender);
                        }
                    } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_everyone_see))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadFilteredBooks(loadedCount, pageSize, "no", null, "everyone_see", gender);
                        }
                    } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_newest_update))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadNewBooks(loadedCount, pageSize, gender);
                        }
                    } else if (Objects.equals(type, RecommendMoreBooksActivity.this.getString(R.string.books_free_limit))) {
                        BookListPresenter presenter = RecommendMoreBooksActivity.this.presenter;
                        if (presenter != null) {
                            presenter.loadFreeBooks(loadedCount, pageSize, gender);
                        }
                    }

                }
            }
        });
        ((MultipleStatusView) findCachedView(ResourceIds.multipleStatusView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((SmartRefreshLayout) RecommendMoreBooksActivity.this.findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
            }
        });
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView titleTextView) {
        super.onToolbarReady(toolbar, titleTextView);
        if (titleTextView == null) {
            throw new NullPointerException();
        } else {
            // The category title also serves as the screen title.
            titleTextView.setText(this.bookType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys initArgs reads back when the screen is recreated.
        outState.putString("extra_book_type", this.bookType);
        outState.putString("extra_gender", this.gender);
    }

    @Override
    public void showBooks(List<ReadBookBean> beans) {
        // Ends the refresh animation that led to this call.
        finishRefresh();
        // An empty first page shows the empty state and leaves loadedCount as it was, which after
        // a refresh is zero.
        if (beans.isEmpty()) {
            ((MultipleStatusView) findCachedView(ResourceIds.multipleStatusView)).showEmpty();
        } else {
            ((MultipleStatusView) findCachedView(ResourceIds.multipleStatusView)).showContent();
            if (adapter != null) {
                adapter.replaceItems(beans);
            }

            // The value is assigned rather than added, because this is the first page: 10 returned
            // books make the next load-more start at offset 10.
            this.loadedCount = beans.size();
        }
    }

    @Override
    public void appendBooks(List<ReadBookBean> beans) {
        finishRefresh();
        // An empty page marks the end of the list so the footer stops asking; the empty list still
        // goes through appendItems and adds zero.
        if (beans.size() == 0) {
            ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setNoMoreData(true);
        }

        if (adapter != null) {
            adapter.appendItems(beans);
        }

        // For example, pages of 10 and then 7 give 17, the offset of the next request.
        this.loadedCount += beans.size();

    }

    /**
     * Ends only the refresh animation and switches to the error view, whose click listener
     * retries.
     */
    @Override
    public void hideLoading() {
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishRefresh();
        ((MultipleStatusView) findCachedView(ResourceIds.multipleStatusView)).showError();
    }

    public final void setupRecyclerView() {
        adapter = new BookShelfAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.refresh_rv_content);
        // The list runs vertically with dividers, and the adapter is attached last.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.refresh_rv_content)).addItemDecoration(new DividerItemDecoration(this));
        recyclerView = (RecyclerView) findCachedView(ResourceIds.refresh_rv_content);
        recyclerView.setAdapter(adapter);
    }

    public final void finishRefresh() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout);
        // finishRefresh runs only while a refresh is active, but finishLoadMore always runs, so
        // one helper serves both reply paths.
        if (refreshLayout.isRefreshing()) {
            ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishRefresh();
        }

        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishLoadMore();
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {

                // The map is created on first use.
                if (viewCache == null)
                    viewCache = new HashMap<>();

                View result = viewCache.get(id);
                // A failed lookup stores null, and because get then returns null again, the next
                // call repeats the lookup.
                if (result == null) {
                    result = findViewById(id);
                    viewCache.put(id, result);
                }
                return result;


    }
    public static final class Companion {
        /**
         * Puts the same two extras that initArgs reads into the intent, then starts the screen
         * from the given context.
         */
        public final void start(Context context, String bookType, String gender) {
            Intent intent = new Intent(   context,  RecommendMoreBooksActivity.class);
            intent.putExtra("extra_book_type", bookType);
            intent.putExtra("extra_gender", gender);
            context.startActivity(intent);
        }

        public Companion() {
        }
    }
    /**
     * The click and refresh listeners read the adapter through this and throw if it is null.
     */
    public final BookShelfAdapter getAdapter() {
        return adapter;
    }
}
