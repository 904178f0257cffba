/*
 * Runs a search screen with two modes held in pageMode. HOT_SEARCH shows a scroll area with
 * search-history tags and a three-column grid of recommended books. LIST_SEARCH shows a refresh
 * layout with paged results. search() switches to list mode, resets paging, asks the presenter for
 * the first page and records the keyword in search history, while load-more asks for the next page
 * starting at loadedCount. The presenter's showBooks is routed by pageMode to one of the two
 * adapters, and appendBooks extends the result list. Emptying the text field or tapping the clean
 * icon returns to hot mode without clearing the results.
 */
package com.dalriro.reader.ui.activity

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presenter.contract.BookListPresenter
import app.presenter.contract.BookListView
import bookstore.home.adapter.BaseAdapter2
import bookstore.home.adapter.BookShelfAdapter
import bookstore.home.adapter.LimitedBookAdapter
import app.mvp.MvpActivity
import app.net.ip.StringUtils
import app.ui.divider.DividerItemDecoration
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ReadBookBean
import com.dalriro.reader.model.readbean.SearchHistoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import me.gujun.android.taggroup.TagGroup

class SearchActivity : MvpActivity<BookListPresenter>(), BookListView {

    companion object {
        /**
         * These values select which branch of showBooks handles incoming books.
         */
        private const val HOT_SEARCH: Int = 101
        private const val LIST_SEARCH: Int = 100
    }

    private val mBookSortListAdapter: BookShelfAdapter by lazy {
        BookShelfAdapter()
    }

    /**
     * One page size serves both the first search page and every load-more request.
     */
    private val pageSize = 10

    private val mRecommendBookAdapter: LimitedBookAdapter by lazy {
        LimitedBookAdapter()
    }

    /**
     * This holds the last searched keyword. Refresh and load-more reuse it, so they do nothing
     * until a non-empty search has run.
     */
    private var keyword: String? = null

    /**
     * This is the offset for the next load-more request. search() resets it to 0, showBooks sets
     * it to the first page size, and appendBooks adds each later page.
     */
    private var loadedCount = 0

    private var inputMethodManager: InputMethodManager? = null

    /**
     * The mode stays 0 until initListener sets HOT_SEARCH, and showBooks ignores results in any
     * mode other than the two constants.
     */
    private var pageMode: Int = 0

    /**
     * An empty page marks the layout as having no more data, which stops further load-more.
     * Otherwise the offset grows by the page length, for example 10 after the first page plus 10
     * more gives 20.
     */
    override fun appendBooks(beans: List<ReadBookBean>) {
        finishRefresh()
        if (beans.size == 0) {
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(true)
        }
        mBookSortListAdapter.appendItems(beans)
        loadedCount += beans.size
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvSearchButton).setOnClickListener {
            keyword = findViewById<AppCompatEditText>(
                R.id.searchEt
            ).text.toString().trim()
            // Because the text is trimmed first, input made only of spaces is ignored.
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword)
            }
        }
        // Pull-to-refresh restarts from the first page through search(), which also records the
        // keyword in history again.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            if (!TextUtils.isEmpty(keyword)) {
                // Load-more calls searchBooksMore, while the first page comes from searchBooks. Both
                // get the keyword converted to simplified characters.
                presenter?.searchBooksMore(loadedCount, pageSize, StringUtils.toSimplified(keyword))
            }
        }


        mBookSortListAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(v: View?, pos: Int) {
                val bean = mBookSortListAdapter.getItem(pos)
                BookDetailActivity.startActivity(this@SearchActivity, bean, bean.id)
            }
        })
        mRecommendBookAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(v: View?, pos: Int) {
                val bean = mRecommendBookAdapter.getItem(pos)
                BookDetailActivity.startActivity(this@SearchActivity, bean, bean.id)
            }
        })
        // A tag tap fills the field and searches. The text set here is not empty, so the text
        // watcher does not switch back to hot mode.
        findViewById<TagGroup>(R.id.tagGroup).setOnTagClickListener(object : TagGroup.OnTagClickListener {
            override fun onTagClick(tag: String?) {
                findViewById<AppCompatEditText>(R.id.searchEt).setText(tag)
                search(tag)
            }
        })

        findViewById<TextView>(R.id.tvClearButton).setOnClickListener {
            BookRepository.getInstance()
                .deleteSearchHistory()
            // setTags() with no arguments empties the group. This is needed because
            // loadSearchHistory returns early on an empty history and would leave the old tags in
            // place.
            findViewById<TagGroup>(R.id.tagGroup).setTags()
            findViewById<TagGroup>(R.id.tagGroup).clearAnimation()
            loadSearchHistory()
        }


        findViewById<ImageView>(R.id.clean).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.searchEt).setText("")
            findViewById<ScrollView>(R.id.search_scrollLayout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.GONE
            pageMode = HOT_SEARCH
        }

        findViewById<AppCompatEditText>(R.id.searchEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Only fully empty text switches back to hot mode. The result adapter keeps its items
            // and is simply hidden.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ScrollView>(R.id.search_scrollLayout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.GONE
                    pageMode = HOT_SEARCH
                }
            }
        })

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.refresh_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.refresh_rv_content).addItemDecoration(
            DividerItemDecoration(this)
        )
        findViewById<RecyclerView>(R.id.refresh_rv_content).adapter = mBookSortListAdapter
        /*推荐*/
        findViewById<RecyclerView>(R.id.refresh_rv_recommend_books).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.refresh_rv_recommend_books).adapter = mRecommendBookAdapter

        // With auto load-more turned off, the next page loads only on an explicit pull-up.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableAutoLoadMore(false)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager != null) {
            inputMethodManager!!.showSoftInputFromInputMethod(
                findViewById<AppCompatEditText>(R.id.searchEt).windowToken,
                0
            )
        }
        loadSearchHistory()
    }

    override fun initListener() {
        super.initListener()
        // This asks for 6 hot books at offset 0. pageMode must be HOT_SEARCH when they arrive, so
        // that showBooks sends them to the recommendation grid.
        presenter?.loadHotBooks(0, 6, "all")
        pageMode = HOT_SEARCH
    }

    override fun showBooks(beans: List<ReadBookBean>) {
        when (pageMode) {
            LIST_SEARCH -> {
                finishRefresh()
                // An empty first page shows the empty state, and the list stays empty because
                // search() already cleared it.
                if (!beans.isNullOrEmpty()) {
                    mBookSortListAdapter.clearItems()
                    findViewById<ScrollView>(R.id.search_scrollLayout).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility =
                        View.VISIBLE
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                    mBookSortListAdapter.replaceItems(beans)
                    loadedCount = beans.size
                } else {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
                }
            }

            // Hot results replace the grid contents and bring back the history scroll area.
            HOT_SEARCH -> {
                if (!beans.isNullOrEmpty()) {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                    findViewById<ScrollView>(R.id.search_scrollLayout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.GONE
                    mRecommendBookAdapter.replaceItems(beans)
                } else {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
                }
            }
        }
    }

    override fun createPresenter(): BookListPresenter {
        return app.book.core.presenter.BookListPresenter()
    }

    private fun search(keyword: String?) {
        this.keyword = keyword
        // The no-more-data flag from an earlier search is cleared so that load-more works for the
        // new keyword.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(false)
        if (inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(
                findViewById<AppCompatEditText>(
                    R.id.searchEt
                ).windowToken, 0
            )
        }
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        findViewById<ScrollView>(R.id.search_scrollLayout).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.VISIBLE
        pageMode = LIST_SEARCH
        // The offset and the adapter are reset before the request, so a late appendBooks cannot
        // build on the previous keyword's count.
        loadedCount = 0
        mBookSortListAdapter.clearItems()
        presenter?.searchBooks(loadedCount, pageSize, StringUtils.toSimplified(keyword))
        // The timestamp is stored with the history entry in the format yyyy-MM-dd'T'HH:mm:ss.
        val date: String = StringUtils.formatDate(System.currentTimeMillis(),
            "yyyy-MM-dd'T'HH:mm:ss")
        BookRepository.getInstance()
            .insertSearchHistory(SearchHistoryBean(keyword, date))
        loadSearchHistory()
    }

    /**
     * This ends whichever gesture is running. finishLoadMore is called in every case, while
     * finishRefresh is called only during a refresh.
     */
    private fun finishRefresh() {
        val refreshLayout: SmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()
    }

    private fun loadSearchHistory() {
        // A null or empty history returns without touching the tags, so existing tags stay unless
        // they were cleared first.
        val searchHistories: MutableList<SearchHistoryBean>? = BookRepository.getInstance().getSearchHistory()
        if (searchHistories == null || searchHistories.size == 0) {
            return
        }
        val data: MutableList<String> = ArrayList()
        for (bean in searchHistories) {
            data.add(bean.getHistory())
        }
        findViewById<TagGroup>(R.id.tagGroup).setTags(data)
    }

    /**
     * The tags are reloaded on every resume, so entries added elsewhere appear when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        loadSearchHistory()
    }

    /**
     * This switches the status view to its error layout. Only showBooks shows the content view
     * again.
     */
    override fun hideLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
    }
}
