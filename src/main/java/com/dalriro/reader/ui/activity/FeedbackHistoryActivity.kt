/*
 * Lists a user's past feedback as a paged list with pull-to-refresh and load-more, using an offset
 * scheme. userId comes from the saved state if there is one, or else from the launching intent.
 * onSaveInstanceState writes it back, so it survives recreation. A refresh resets loadedCount and
 * clears the adapter, then the presenter answers through showFeedback for the first page and
 * appendFeedback for later pages. hideLoading ends the spinners and shows the error state. The
 * autoRefresh in initListener and a tap on the status view both go through the refresh listener.
 */
package com.dalriro.reader.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceIds
import app.book.presenter.FeedbackListPresenter
import app.presenter.contract.FeedbackPresenter
import app.presenter.contract.FeedbackView
import bookstore.home.adapter.FeedbackAdapter
import app.mvp.MvpActivity
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.FeedbackBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class FeedbackHistoryActivity : MvpActivity<FeedbackPresenter>(), FeedbackView {

    /**
     * This page size represents the request size of each page
     */
    private val pageSize = 20

    /**
     * 已经加载的数量
     */
    private var loadedCount: Int = 0

    /**
     * Stays null when the activity is started without the extra; it is passed to the presenter as
     * is.
     */
    private var userId: String? = null

    private val mFeedbackHistoryAdapter: FeedbackAdapter by lazy { FeedbackAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_history
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // A saved bundle takes priority over the intent, so after recreation the value from
        // onSaveInstanceState is used; both read the key that FeedbackActivity writes.
        userId = if (bundle != null) bundle.getString("extra_user_id") else intent.getStringExtra("extra_user_id")
    }

    override fun initData() {
        super.initData()
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset first so the refresh request starts at offset 0 and old rows are not shown
                // while waiting.
                loadedCount = 0
                mFeedbackHistoryAdapter.clearItems()
                presenter?.loadFeedback(userId, loadedCount, pageSize)
            }
        })
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Continues after the rows already shown, at offset loadedCount.
                presenter?.loadFeedbackMore(userId, loadedCount, pageSize)
            }
        })
        // A tap on the empty or error state retries through the refresh listener.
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
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).adapter = mFeedbackHistoryAdapter
    }

    override fun initListener() {
        super.initListener()
        // Starts the first load through the refresh listener, which resets the offset.
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
    }

    override fun appendFeedback(beans: List<FeedbackBean>) {
        finishRefreshing()
        // An empty later page ends paging through the footer and leaves loadedCount unchanged.
        if (beans.isEmpty()) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setNoMoreData(true)
        } else {
            mFeedbackHistoryAdapter.appendItems(beans)
            // With loadedCount at 20 and 20 new rows, the next request starts at offset 40.
            loadedCount += beans.size
        }
    }

    override fun showFeedback(beans: List<FeedbackBean>) {
        finishRefreshing()
        if (beans.isEmpty()) {
            // An empty first page shows the empty state, but the adapter is still replaced below.
            showEmptyView()
        } else {
            hideEmptyView()
        }
        mFeedbackHistoryAdapter.replaceItems(beans)
        // The offset restarts at the size of the first page.
        loadedCount = beans.size
    }


    override fun hideLoading() {
        finishRefreshing()
        // Every hideLoading call switches the status view to its error state, after the spinners
        // are closed.
        findViewById<MultipleStatusView>(ResourceIds.status_view).showError()
    }

    override fun createPresenter(): FeedbackPresenter {
        // The return type is the contract interface, and FeedbackListPresenter is the
        // implementation.
        return FeedbackListPresenter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that initArgs reads from the bundle.
        outState.putString("extra_user_id", userId)
    }

    private fun hideEmptyView() {
        findViewById<MultipleStatusView>(ResourceIds.status_view).showContent()
    }

    private fun showEmptyView() {
        findViewById<MultipleStatusView>(ResourceIds.status_view).showEmpty()
    }

    private fun finishRefreshing() {
        // finishRefresh is only called while refreshing, and finishLoadMore always runs, so this
        // one helper closes either kind of request.
        if (findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishLoadMore()
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.text = getString(R.string.feedback_history)
    }
}
