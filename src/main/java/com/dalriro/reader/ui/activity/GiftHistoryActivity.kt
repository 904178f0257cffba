/*
 * Shows the current user's gift history as a paged list with pull-to-refresh and load-more. A
 * refresh resets the offset and clears the list before asking the presenter for the first page,
 * while load-more asks for the page that starts at the running offset. The presenter replies
 * through showGiftHistory for a first page and appendGiftHistory for later pages. Each reply stops
 * the refresh indicators and advances loadedCount by the number of items received. The first load
 * starts from initListener through an automatic refresh.
 */
package com.dalriro.reader.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.presenter.contract.GiftHistoryPresenter
import app.presenter.contract.GiftHistoryView
import bookstore.home.adapter.GiftHistoryAdapter
import app.mvp.MvpActivity
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.model.readbean.GiftHistoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class GiftHistoryActivity : MvpActivity<GiftHistoryPresenter>(), GiftHistoryView {

    // Offset of the next page, i.e. the number of items loaded so far
    private var loadedCount = 0
    /**
     * Items requested per call; loadedCount grows by the size actually returned, so after pages of
     * 20 and 5 items the next offset is 25.
     */
    private val pageSize = 20
    private val giftHistoryAdapter by lazy {
        GiftHistoryAdapter()
    }

    override fun getLayoutId(): Int = com.dalriro.reader.R.layout.activity_gift_history

    override fun initData() {
        super.initData()
        // Pull to refresh starts again from the first item
        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener {
            loadedCount = 0
            adapter.clearItems()
            presenter?.loadGiftHistory(AppConfig.currentUser?.id, loadedCount, pageSize)
        }
        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setOnLoadMoreListener {
            presenter?.loadGiftHistoryMore(AppConfig.currentUser?.id, loadedCount, pageSize)
        }
        // Tapping the status view, for example in its empty or error state, runs the same path as
        // pull to refresh.
        findViewById<MultipleStatusView>(ResourceIds.statusView).setOnClickListener {
            findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).autoRefresh()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(ResourceIds.contentList).apply {
            layoutManager = LinearLayoutManager(this@GiftHistoryActivity)
            addItemDecoration(DividerItemDecoration(this@GiftHistoryActivity))
            adapter = this@GiftHistoryActivity.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).autoRefresh()
    }

    override fun hideLoading() {
        finishRefreshing()
        findViewById<MultipleStatusView>(ResourceIds.statusView).showError()
    }

    override fun createPresenter(): GiftHistoryPresenter {
        return app.book.presenter.GiftHistoryPresenter()
    }

    override fun showGiftHistory(beans: List<GiftHistoryBean>) {
        finishRefreshing()
        // An empty first page shows the empty state and leaves loadedCount at zero, so the next
        // load-more also starts at offset zero.
        if (beans.isEmpty()) {
            findViewById<MultipleStatusView>(ResourceIds.statusView).showEmpty()
        } else {
            findViewById<MultipleStatusView>(ResourceIds.statusView).showContent()
            adapter.replaceItems(beans)
            loadedCount += beans.size
        }
    }

    override fun appendGiftHistory(beans: List<GiftHistoryBean>) {
        finishRefreshing()
        if (beans.isEmpty()) {
            // An empty later page tells the layout that no more data exists, and the offset stays
            // where it was.
            findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).setNoMoreData(true)
        } else {
            adapter.appendItems(beans)
            loadedCount += beans.size
        }
    }

    /**
     * Called from each presenter callback; finishRefresh runs only while a refresh is active, but
     * finishLoadMore is called every time.
     */
    private fun finishRefreshing() {
        if (findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(ResourceIds.refreshLayout).finishLoadMore()
    }

    /**
     * Gives the list and the callbacks the same lazily created adapter.
     */
    private val adapter get() = giftHistoryAdapter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GiftHistoryActivity::class.java))
        }
    }

}
