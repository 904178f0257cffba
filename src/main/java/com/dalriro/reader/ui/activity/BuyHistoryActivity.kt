/*
 * Lists the chapters the current user has bought, pageSize at a time, inside a pull-to-refresh
 * layout. A refresh clears the list and asks the presenter for the first page; load-more asks
 * again, passing loadedCount. The presenter answers through showOwnedChapters after a refresh and
 * appendOwnedChapters after load-more. Both stop the layout's spinners before they update the list
 * and loadedCount. The autoRefresh in initListener starts the first load, and tapping the status
 * view starts it again.
 */
package com.dalriro.reader.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.ChapterOwnedPresenter
import app.presenter.contract.OwnedChaptersPresenter
import app.presenter.contract.OwnedChaptersView
import bookstore.home.adapter.ChapterOwnedAdapter
import app.mvp.MvpActivity
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.ChapterOwnedBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class BuyHistoryActivity : MvpActivity<OwnedChaptersPresenter>(), OwnedChaptersView {

    /**
     * The number of rows shown, passed to the presenter with each request; after a first page of
     * 20 and one more page of 20 it is 40.
     */
    private var loadedCount: Int = 0
    private val pageSize: Int = 20

    private val buyHistoryAdapter:ChapterOwnedAdapter by lazy {
        ChapterOwnedAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_history
    }

    override fun initData() {
        super.initData()
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Reset before the request, so the first page is asked for from zero and old rows
                // do not mix with new ones.
                loadedCount = 0
                buyHistoryAdapter.clearItems()
                presenter?.loadOwnedChapters(AppConfig.currentUser?.id, loadedCount, pageSize)
            }
        })
        // Tapping the status view, as in its error or empty state, triggers autoRefresh, which
        // runs the refresh listener above.
        findViewById<MultipleStatusView>(ResourceIds.mStatusView).setOnClickListener(View.OnClickListener {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
        })

        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenter?.loadOwnedChaptersMore(AppConfig.currentUser?.id, loadedCount, pageSize)
            }

        })
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).addItemDecoration(DividerItemDecoration(this))
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).adapter = buyHistoryAdapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).autoRefresh()
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.buy_history)
    }

    /**
     * Ends only the refresh spinner and switches the status view to its error state.
     */
    override fun hideLoading() {
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        findViewById<MultipleStatusView>(ResourceIds.mStatusView).showError()
    }

    /**
     * An empty first page shows the empty state and leaves loadedCount at its reset value.
     * Otherwise the list is replaced and loadedCount becomes the number of rows received, such as
     * 20.
     */
    override fun showOwnedChapters(beans: MutableList<ChapterOwnedBean>) {

        finishRefresh()

        if (beans.isEmpty()) {
            findViewById<MultipleStatusView>(ResourceIds.mStatusView).showEmpty()
            return
        }

        buyHistoryAdapter.replaceItems(beans)
        loadedCount = beans.size


    }

    override fun createPresenter(): OwnedChaptersPresenter {
        return ChapterOwnedPresenter()
    }

    /**
     * The refresh is finished only if it is running, while load-more is always finished, so both
     * callbacks can share this.
     */
    private fun finishRefresh(){
        if(findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).isRefreshing){
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).finishLoadMore()
    }

    /**
     * An empty page sets no-more-data, so load-more is no longer offered. Otherwise the rows are
     * appended and the count grows, so 20 plus 7 gives 27.
     */
    override fun appendOwnedChapters(beans: MutableList<ChapterOwnedBean>) {

        finishRefresh()

        if (beans.isEmpty()) {
            findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setNoMoreData(true)
            return
        }
        buyHistoryAdapter.appendItems(beans)
        loadedCount += beans.size
    }
}
