/*
 * Lists the user's recharge history with pull-to-refresh and load-more paging. A refresh resets
 * the offset and items and calls loadRechargeHistory, while load-more calls
 * loadRechargeHistoryMore with the current offset. The presenter answers through
 * showRechargeHistory or appendRechargeHistory, which stop both indicators and move the offset
 * forward. The screen refreshes automatically when opened, and tapping the status view refreshes
 * it again.
 */
package com.dalriro.reader.ui.activity

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.presenter.contract.RechargeHistoryPresenter
import app.presenter.contract.RechargeHistoryView
import bookstore.home.adapter.RechargeHistoryAdapter
import app.mvp.MvpActivity
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.RechargeHistoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RechargeHistoryActivity : MvpActivity<RechargeHistoryPresenter>(), RechargeHistoryView {

    private val payHistoryAdapter by lazy { RechargeHistoryAdapter() }
    /**
     * Row count requested with every page; the offset comes from loadedCount.
     */
    private val pageSize = 20
    // number of records loaded so far, passed as the query offset
    private var loadedCount = 0

    override fun getLayoutId(): Int = R.layout.activity_pay_history

    override fun initData() {
        super.initData()
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnRefreshListener {
            loadedCount = 0
            // Clearing before the request leaves the list empty while the first page loads.
            payHistoryAdapter.clearItems()
            presenter?.loadRechargeHistory(AppConfig.currentUser?.id, 1, loadedCount, pageSize)
        }
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnLoadMoreListener {
            // For example, after a first page of 20 rows the offset is 20, and a further page of
            // 15 raises it to 35.
            presenter?.loadRechargeHistoryMore(AppConfig.currentUser?.id, 1, loadedCount, pageSize)
        }
        findViewById<MultipleStatusView>(ResourceIds.mStatusView).setOnClickListener {
            // Tapping the status view, as after an error or empty result, starts a new refresh.
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).layoutManager = LinearLayoutManager(this@RechargeHistoryActivity)
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).addItemDecoration(DividerItemDecoration(this@RechargeHistoryActivity))
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).adapter = payHistoryAdapter
    }

    override fun initListener() {
        super.initListener()
        // Loads the first page once the listeners are set.
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.pay_history)
    }

    override fun showRechargeHistory(list: List<RechargeHistoryBean>) {
        stopRefreshing()
        if (list.isEmpty()) {
            // An empty first page leaves loadedCount unchanged.
            findViewById<MultipleStatusView>(ResourceIds.mStatusView).showEmpty()
        } else {
            findViewById<MultipleStatusView>(ResourceIds.mStatusView).showContent()
            payHistoryAdapter.replaceItems(list)
            // Sets rather than adds, because this is the first page after a reset.
            loadedCount = list.size
        }
    }

    override fun createPresenter(): RechargeHistoryPresenter = app.book.presenter.RechargeHistoryPresenter()

    private fun stopRefreshing() {
        if (findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        }
        // Called on every response, since either a refresh or a load-more could have been in
        // progress.
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishLoadMore()
    }

    override fun appendRechargeHistory(list: List<RechargeHistoryBean>) {
        stopRefreshing()
        if (list.isEmpty()) {
            // An empty page leaves both the items and loadedCount unchanged.
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setNoMoreData(true)
        } else {
            // Each non-empty page both appends rows and advances the offset by its size, so the
            // next request starts after them.
            payHistoryAdapter.appendItems(list)
            loadedCount += list.size
        }
    }

    override fun hideLoading() {
        // Ends the refresh and shows the error view; loadedCount and the adapter's items are left
        // as they were.
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        findViewById<MultipleStatusView>(ResourceIds.mStatusView).showError()
    }

}
