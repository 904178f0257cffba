/*
 * Shows the books of one category as a paged list with pull-to-refresh and load-more. The category
 * arrives in the launching intent (see Companion.start) or in saved state, and initData's
 * autoRefresh starts the first load. Refresh resets loadedCount to 0, clears the adapter and asks
 * the presenter for the first page, which comes back through showBooks. Load-more sends
 * loadedCount as the offset and gets the next page through appendBooks. loadedCount is the offset
 * shared by both paths: for example a first page of 10 gives 10, then a page of 7 gives 17, and an
 * empty page at offset 17 marks the list as having no more data.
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

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public final class BookSortListActivity extends MvpActivity<BookListPresenter> implements BookListView {
    public static final Companion companion = new Companion();
    /**
     * Category whose dir selects the books and whose name becomes the toolbar title; read in
     * initArgs and saved again in onSaveInstanceState.
     */
    public ReadClassifyBean classifyBean;
    /**
     * Number of books currently shown, used as the offset for the next load-more request.
     */
    public int loadedCount;
    public final int pageSize = 10;
    public BookShelfAdapter adapter;
    public HashMap<Integer, View> viewCache;

    @Override
    public BookListPresenter createPresenter() {
        return new app.book.core.presenter.BookListPresenter();
    }

    @Override
    public void showBooks(List<ReadBookBean> list) {
        // Ends the refresh or load-more animation before checking the list, so an empty result
        // does not leave a spinner running.
        finishRefreshing();
        // On an empty first page the adapter keeps the state onRefresh left it in (already
        // cleared) and loadedCount stays 0.
        if (list.isEmpty()) {
            return;
        }
        BookShelfAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.replaceItems(list);
        }
        // Set rather than added to, because a first page replaces everything shown.
        this.loadedCount = list.size();
    }

    @Override
    public void appendBooks(List<ReadBookBean> list) {
        finishRefreshing();
        if (list.isEmpty()) {
            ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setNoMoreData(true);
            return;
        }
        BookShelfAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.appendItems(list);
        }
        this.loadedCount += list.size();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_book_sort_list;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key initArgs reads, so a recreated activity restores its category from the
        // bundle instead of the intent.
        bundle.putParcelable("extra_read_classify_bean", this.classifyBean);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Dereferences this.adapter directly, so initRecyclerView must already have created it;
        // otherwise this throws.
        this.adapter.setClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public final void onClick(View view, int pos) {
                BookShelfAdapter adapter = BookSortListActivity.this.getAdapter();
                ReadBookBean bean;
                if (adapter != null) {
                    bean = adapter.getItem(pos);
                } else {
                    bean = null;
                }
                // When the adapter is missing both the bean and its id passed on are null.
                BookDetailActivity.Launcher.startActivity(BookSortListActivity.this, bean, bean != null ? bean.getId() : null);
            }
        });
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
                BookListPresenter presenter = BookSortListActivity.this.presenter;
                if (presenter != null) {
                    // Offset is loadedCount, so each request starts right after the last book
                    // shown.
                    presenter.loadBooksByCateMore(loadedCount, pageSize, classifyBean.getDir(), null, null);
                }
            }
        });
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
                // Resets the offset before the request below reads it, so a refresh always asks
                // for the first page.
                BookSortListActivity.this.loadedCount = 0;
                BookShelfAdapter adapter = BookSortListActivity.this.getAdapter();
                if (adapter != null) {
                    adapter.clearItems();
                }
                BookListPresenter presenter = BookSortListActivity.this.presenter;
                if (presenter != null) {
                    presenter.loadBooksByCate(loadedCount, pageSize, classifyBean.getDir(), null, null);
                }
            }
        });
    }

    @Override
    public void initArgs(Bundle bundle) {
        ReadClassifyBean classifyBean;
        super.initArgs(bundle);
        if (bundle != null) {
            classifyBean = bundle.getParcelable("extra_read_classify_bean");
        } else {
            // With no saved state the category comes from the launching intent.
            classifyBean = getIntent().getParcelableExtra("extra_read_classify_bean");
        }
        this.classifyBean = classifyBean;
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerView();
    }

    @Override
    public void initData() {
        super.initData();
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView textView) {
        super.onToolbarReady(toolbar, textView);
        if (textView != null) {
            ReadClassifyBean readClassifyBean = this.classifyBean;
            textView.setText(readClassifyBean != null ? readClassifyBean.getName() : null);
        }
    }

    /**
     * Looks each view up once and reuses it later; the map is created on first use. A null lookup
     * result is stored but looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final BookShelfAdapter getAdapter() {
        return this.adapter;
    }

    public final void initRecyclerView() {
        this.adapter = new BookShelfAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.refresh_rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ResourceIds.refresh_rv_content)).addItemDecoration(new DividerItemDecoration(this));
        // Sets the adapter created above, the same one the listeners and presenter callbacks later
        // update.
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.refresh_rv_content);
        recyclerView2.setAdapter(this.adapter);
    }

    /**
     * Called by both presenter callbacks: finishRefresh runs only while a refresh is in progress,
     * while finishLoadMore is always called.
     */
    public final void finishRefreshing() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout);
        if (smartRefreshLayout.isRefreshing()) {
            ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishRefresh();
        }
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishLoadMore();
    }

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, ReadClassifyBean classifyBean) {
            Intent intent = new Intent(context, BookSortListActivity.class);
            // Stores the category under the key initArgs reads.
            intent.putExtra("extra_read_classify_bean", classifyBean);
            context.startActivity(intent);
        }
    }
}
