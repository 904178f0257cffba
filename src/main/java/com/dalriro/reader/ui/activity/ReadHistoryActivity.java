/*
 * Shows the user's reading history in a pull-to-refresh list, with the data loaded by a presenter
 * that hands results back through showHistory. initView creates the adapter and attaches it to the
 * RecyclerView. initData then wires four actions: tap to open the reader, long-press to open a
 * per-book menu that deletes the entry, pull to reload, and a confirm dialog that clears the whole
 * history. initListener starts an automatic refresh, which fires the refresh listener and so
 * performs the first load. Every view lookup goes through findViewCached, which stores the results
 * in viewCache.
 */
package com.dalriro.reader.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ResourceIds;
import app.presenter.contract.HistoryPresenter;
import app.presenter.contract.HistoryView;
import bookstore.home.adapter.ReadHistoryAdapter;
import app.mvp.MvpActivity;
import app.ui.divider.DividerItemDecoration;
import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookHistoryBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

public final class ReadHistoryActivity extends MvpActivity<HistoryPresenter> implements HistoryView {

    /**
     * Map from resource id to a View, created on first use by findViewCached.
     */
    public HashMap<Integer, View> viewCache;
    public ReadHistoryAdapter readHistoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_history;
    }

    @Override
    public void initData() {
        super.initData();
        // The null check skips wiring the tap and long-press listeners if initView has not yet
        // created the adapter.
        if (readHistoryAdapter != null) {
            // On a tap, copies the history entry's fields one by one into a new ReadBookBean and
            // opens the reader with it. The constructor gets a literal false where the history
            // bean supplies no value.
            readHistoryAdapter.setClickListener((View view, int pos) -> {
                ReadBookHistoryBean historyBean = readHistoryAdapter.getItem(pos);
                ReadBookBean readBookBean = new ReadBookBean(
                        historyBean.getId(),
                        historyBean.getTitle(),
                        historyBean.getPinyin(),
                        historyBean.getAuthor(),
                        historyBean.getUrl(),
                        historyBean.getInfo(),
                        historyBean.getThumb(),
                        historyBean.getPosttime(),
                        historyBean.getUpdatetime(),
                        historyBean.getCate(),
                        historyBean.getPid(),
                        historyBean.getTags(),
                        historyBean.getLastchapter(),
                        historyBean.getLastcid(),
                        historyBean.getFull(),
                        historyBean.getUpdate(),
                        historyBean.getPush(),
                        historyBean.getOriginal(),
                        historyBean.getStatus(),
                        historyBean.getIs_free(),
                        historyBean.getFree_chapter(),
                        historyBean.getChapter_unit(),
                        historyBean.getIsAddShelf(),
                        historyBean.getChapters_count(),
                        false,
                        historyBean.getLastRead(),
                        historyBean.getIsUpdate()
                );
                // The shelf flag is read back from the copied bean, so it equals
                // historyBean.getIsAddShelf().
                ReadActivity.Companion.start(this, readBookBean, readBookBean.getIsAddShelf(), historyBean.getId());
            });
        }

        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setOnRefreshListener(it -> {
            // presenter can be null, so a pull on the list does nothing until a presenter has been
            // attached.
            if (presenter != null) {
                presenter.loadHistory();
            }
        });

        if (readHistoryAdapter != null) {
            // Returning true consumes the long-press, so no tap is delivered for the same gesture.
            readHistoryAdapter.setLongClickListener((View view, int pos) -> {
                ReadBookHistoryBean readBookHistoryBean = readHistoryAdapter.getItem(pos);
                showBookMenu(readBookHistoryBean);
                return true;
            });
        }

        ((TextView) findViewCached(ResourceIds.tv_qk)).setOnClickListener(v -> new AlertDialog.Builder(ReadHistoryActivity.this)
                .setTitle(R.string.clear_read_history)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // After clearing, the empty state is shown directly and the presenter is not
                    // asked to reload. The adapter still holds the old items, but they are hidden.
                    BookRepository.getInstance().deleteReadBooksHistoryInRx();
                    ((MultipleStatusView) findViewCached(ResourceIds.multiple)).showEmpty();
                })
                .setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
                .show());
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter is created here, so initData can only attach its listeners when it runs
        // after this method.
        readHistoryAdapter = new ReadHistoryAdapter();
        ((RecyclerView) findViewCached(ResourceIds.refresh_rv_content)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewCached(ResourceIds.refresh_rv_content)).addItemDecoration(new DividerItemDecoration(this));
        ((RecyclerView) findViewCached(ResourceIds.refresh_rv_content)).setAdapter(readHistoryAdapter);
    }

    @Override
    public void initListener() {
        // autoRefresh plays the refresh animation and calls the listener set in initData, and that
        // listener triggers the first presenter.loadHistory.
        super.initListener();
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView title) {
        super.onToolbarReady(toolbar, title);
        // The title view may be null, in which case the heading text is left unset.
        if (title != null) {
            title.setText(R.string.read_history);
        }
    }

    /**
     * Looks up a view by id and remembers the result, creating the map on first use. A null lookup
     * is stored as null, so that id is searched again on the next call.
     */
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    public HistoryPresenter createPresenter() {
        // Returns the concrete presenter from app.book.presenter, not the HistoryPresenter
        // contract type used as the generic parameter.
        return new app.book.presenter.HistoryPresenter();
    }

    @Override
    public void showHistory(List<ReadBookHistoryBean> bookBeans) {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout);
        // finishRefresh is called only while a refresh is running, because loads started from
        // deleteHistory arrive without one.
        if (refreshLayout.isRefreshing()) {
            ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
        }
        // For an empty list, the empty state is shown and the method returns without touching the
        // adapter, so stale rows stay hidden but are not removed.
        if (bookBeans.isEmpty()) {
            ((MultipleStatusView) findViewCached(ResourceIds.multiple)).showEmpty();
            return;
        }
        ((MultipleStatusView) findViewCached(ResourceIds.multiple)).showContent();
        if (readHistoryAdapter != null) {
            // replaceItems swaps the adapter's whole data set for the newly loaded list.
            readHistoryAdapter.replaceItems(bookBeans);
        }
    }

    /**
     * Removes one entry through the repository, then asks the presenter to reload so the list
     * matches the stored history.
     */
    public final void deleteHistory(ReadBookHistoryBean historyBean) {
        BookRepository.getInstance().deleteReadBookHistoryInRx(historyBean);
        if (presenter != null) {
            presenter.loadHistory();
        }
    }

    public final void showBookMenu(ReadBookHistoryBean readBookHistoryBean) {
        // These strings only label the menu rows. The chosen index is ignored when the click is
        // handled.
        String[] menuArray = getResources().getStringArray(R.array.nb_menu_net_book);

        // Any entry picked from the menu removes the book from the history
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(readBookHistoryBean.getTitle())
                .setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, menuArray), (dialogInterface, i) -> deleteHistory(readBookHistoryBean))
                .setNegativeButton(null, null)
                .setPositiveButton(null, null)
                .create();

        // Buttons were set with null text and null listeners, so the menu rows are the dialog's
        // only actions.
        dialog.show();
    }
}
