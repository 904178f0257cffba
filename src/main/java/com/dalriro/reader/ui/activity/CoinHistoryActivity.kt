/*
 * Shows the current user's coin history as a paged list with pull-to-refresh and load-more. Paging
 * is offset-based: loadedCount is the offset sent to the presenter and grows with each page the
 * presenter hands back. A refresh resets the offset and clears the adapter, then the presenter
 * answers through showCoinHistory for a first page or appendCoinHistory for later pages.
 * hideLoading ends the spinners and shows the error state, and tapping the status view starts a
 * new refresh.
 */
package com.dalriro.reader.ui.activity

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.presenter.contract.CoinHistoryPresenter
import app.presenter.contract.CoinHistoryView
import bookstore.home.adapter.CoinHistoryAdapter
import app.mvp.MvpActivity
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.CoinHistoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CoinHistoryActivity : MvpActivity<CoinHistoryPresenter>(), CoinHistoryView {

    /**
     * This page size represents the request size of each page
     */
    private val pageSize = 20

    /**
     * 已经加载的数量
     */
    private var loadedCount: Int = 0

    private val mCoinHistoryAdapter by lazy { CoinHistoryAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_coin_history
    }


    override fun initData() {
        super.initData()
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before the request so a refresh always asks from offset 0; the adapter is
                // emptied so old rows are not shown while waiting.
                loadedCount = 0
                mCoinHistoryAdapter.clearItems()
                presenter?.loadCoinHistory(AppConfig.currentUser?.id, loadedCount, pageSize)
            }
        })
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the rows after those already shown, starting at loadedCount.
                presenter?.loadCoinHistoryMore(AppConfig.currentUser?.id, loadedCount, pageSize)
            }
        })
        // A tap on the status view, for example on its empty or error state, goes through the same
        // refresh path.
        findViewById<MultipleStatusView>(ResourceIds.status_view).setOnClickListener {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).addItemDecoration(
            DividerItemDecoration(
                this
            )
        )
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).adapter = mCoinHistoryAdapter
    }

    override fun initListener() {
        super.initListener()
        // Triggers the refresh listener, so the first load also starts at offset 0.
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
    }

    override fun createPresenter(): CoinHistoryPresenter {
        // Fully qualified because the imported CoinHistoryPresenter name is the contract type;
        // this is a different class with the same simple name.
        return app.book.presenter.CoinHistoryPresenter()
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        toolbarTitle?.text = getString(R.string.book_coin_history)
    }

    override fun appendCoinHistory(beans: List<CoinHistoryBean>) {
        finishRefreshing()
        // An empty later page marks the end: the footer is set to no-more-data and loadedCount
        // stays unchanged.
        if (beans.isEmpty()) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setNoMoreData(true)
        } else {
            mCoinHistoryAdapter.appendItems(beans)
            // With loadedCount at 20 and a page of 15 rows, the next offset becomes 35.
            loadedCount += beans.size
        }
    }

    override fun showCoinHistory(beans: List<CoinHistoryBean>) {
        finishRefreshing()
        if (beans.isEmpty()) {
            // An empty first page shows the empty state; the adapter is still replaced below with
            // the empty list.
            showEmptyView()
        } else {
            hideEmptyView()
        }
        mCoinHistoryAdapter.replaceItems(beans)
        // The offset restarts at the size of the first page, not at the sum of earlier loads.
        loadedCount = beans.size
    }


    private fun hideEmptyView() {
        findViewById<MultipleStatusView>(ResourceIds.status_view).showContent()
    }

    private fun showEmptyView() {
        findViewById<MultipleStatusView>(ResourceIds.status_view).showEmpty()
    }

    private fun finishRefreshing() {
        // finishRefresh is only called while a refresh is running, but finishLoadMore is always
        // called, so either kind of request is closed by the same helper.
        if (findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishLoadMore()
    }

    override fun hideLoading() {
        finishRefreshing()
        // Besides ending the spinners, every hideLoading call switches the status view to its
        // error state.
        findViewById<MultipleStatusView>(ResourceIds.status_view).showError()
    }
}
