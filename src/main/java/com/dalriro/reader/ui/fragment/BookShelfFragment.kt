/*
 * Shows the user's bookshelf as a three-column grid and lets the user mark books for deletion,
 * delete them, or mark and clear all at once. Loads are requested from the presenter on resume, on
 * pull-to-refresh, after a delete and after a deep-link import, and every result comes back
 * through showBookshelfRecent, which also leaves edit mode. The first non-empty result starts one
 * update check, whose results arrive one book at a time in showBookUpdated. Edit state is split
 * between the shared AppConfig.editing flag, which drives item clicks, and the local editMode
 * flag, which drives the select-all toggle.
 */
package com.dalriro.reader.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.ShelfPresenter
import app.presenter.contract.BookshelfPresenter
import app.presenter.contract.BookshelfView
import bookstore.home.adapter.BaseAdapter2
import bookstore.home.adapter.BookListAdapter
import app.mvp.MvpFragment
import app.net.ip.StringUtils
import com.dalriro.common.MultipleStatusView
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ReadBookBean
import com.dalriro.reader.ui.activity.ReadActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class BookShelfFragment : MvpFragment<BookshelfPresenter>(), BookshelfView {

    private val mBookShelfAdapter by lazy { BookListAdapter() }
    /**
     * Set to false by the first non-empty result in showBookshelfRecent. It never returns to true
     * within this instance.
     */
    private var firstLoad = true
    /**
     * Tracks whether the next select-all press marks or clears. setEditVisible resets it, so after
     * any reload the next press marks every book.
     */
    private var editMode = false

    override fun createPresenter(): BookshelfPresenter = ShelfPresenter()

    fun setEditVisible(visible: Boolean) {
        // The edit-mode flag lives in AppConfig.editing rather than in this fragment. The item
        // click handler reads it to decide between marking a book and opening the reader.
        AppConfig.editing = visible
        // Resetting here keeps the select-all toggle in step with a fresh edit session. Without
        // it, the first press after re-entering edit mode could clear marks instead of setting
        // them.
        editMode = false
        if (AppConfig.editing) {
            view?.findViewById<LinearLayout>(ResourceIds.edit_layout)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(ResourceIds.edit_layout)?.visibility = View.GONE
        }
        mBookShelfAdapter.refreshAll()
    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.refresh_rv_content)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = mBookShelfAdapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_bookshelf

    override fun initData() {
        super.initData()
        // A null item from the adapter is ignored. In edit mode the item's delete mark is flipped
        // and written back at the same position, and only that row is redrawn.
        mBookShelfAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                val item = mBookShelfAdapter.getItem(position)
                if (item != null) {
                    if (AppConfig.editing) {
                        item.isDelBook = !item.isDelBook
                        mBookShelfAdapter.setItem(item, position)
                        mBookShelfAdapter.refreshItem(position)
                    } else {
                        // When the fragment is detached, context is null and the tap does nothing.
                        context?.let { ctx ->
                            ReadActivity.start(ctx, item, true, item.id)
                        }
                    }
                }
            }
        })

        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The spinner started by the pull is stopped in showBookshelfRecent when the
                // reload result arrives.
                presenter?.loadBookshelf(true)
            }
        })

        val deleteButton = requireView().findViewById<TextView>(ResourceIds.tv_delete)
        deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each marked book is passed to the repository. The reload follows straight after
                // the calls are issued, and its result also leaves edit mode through
                // showBookshelfRecent.
                for (item in mBookShelfAdapter.getItems()) {
                    if (item.isDelBook) {
                        BookRepository.getInstance().deleteReadBookInRx(item)
                    }
                }
                presenter?.loadBookshelf(true)
            }
        })

        val selectAllButton = requireView().findViewById<TextView>(ResourceIds.tv_select_all)
        selectAllButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The same item objects are collected into a new list, so replaceItems redraws
                // them with their changed marks.
                val items = ArrayList<ReadBookBean>()
                for (item in mBookShelfAdapter.getItems()) {
                    // editMode alternates on each press. The first press marks every book for
                    // deletion and the next clears every mark. This flag is separate from
                    // AppConfig.editing.
                    item.isDelBook = !editMode
                    items.add(item)
                }
                mBookShelfAdapter.replaceItems(items)
                editMode = !editMode
            }
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initRecyclerView()
        // Load-more is off, so new data only comes from pull-to-refresh and the explicit
        // loadBookshelf calls.
        requireView().findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout).setEnableAutoLoadMore(false)
    }

    override fun bindListeners() {
        super.bindListeners()
        // The default of true makes loadDeepLinkBooks run when nothing is stored yet.
        // showDeepLinkBooks stores false, after which this is skipped.
        if (sharedPref.getBoolean("pref_deep_link_book", true)) {
            presenter?.loadDeepLinkBooks()
        }
    }

    /**
     * Only books missing from the repository, or stored but not on the shelf, are changed and
     * saved. Books already on the shelf are left as stored.
     */
    override fun showDeepLinkBooks(bookBeans: List<ReadBookBean>) {
        for (bookBean in bookBeans) {
            val bookExist = BookRepository.getInstance().getReadBook(bookBean.id)
            if (bookExist == null || !bookExist.getIsAddShelf()) {
                // Books not yet on the shelf are added with a last-read time one week back
                bookBean.lastRead = StringUtils.formatDate(System.currentTimeMillis() - 604800000L, "yyyy-MM-dd'T'HH:mm:ss")
                bookBean.setAddShelf(true)
                BookRepository.getInstance().saveReadBookWithAsync(bookBean)
            }
        }
        // The flag is stored as false even when the list is empty, so bindListeners skips the
        // import from then on.
        sharedPref.edit().putBoolean("pref_deep_link_book", false).apply()
        presenter?.loadBookshelf(true)
    }

    /**
     * Every result first leaves edit mode: the edit bar is hidden, AppConfig.editing is cleared
     * and dataPasser is told as well.
     */
    override fun showBookshelfRecent(bookBeans: List<ReadBookBean>) {
        setEditVisible(false)
        dataPasser.setEditMode(false)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(ResourceIds.mRefreshLayout)
        // Only a pull-to-refresh leaves the spinner running. Loads from onResume or delete find it
        // idle.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh()
        }
        // An empty list returns before replaceItems, so the adapter keeps the items it already
        // held while the empty state is shown.
        if (bookBeans.size == 0) {
            requireView().findViewById<MultipleStatusView>(ResourceIds.status_view).showEmpty()
            return
        }
        requireView().findViewById<MultipleStatusView>(ResourceIds.status_view).showContent()
        // checkBookUpdates runs at most once per fragment instance, on the first non-empty result. An
        // empty list returns earlier and leaves firstLoad set. The call is posted, so it runs
        // after this method has returned.
        if (firstLoad) {
            firstLoad = false
            refreshLayout.post {
                presenter?.checkBookUpdates(bookBeans)
            }
        }
        requireView().findViewById<MultipleStatusView>(ResourceIds.status_view).showContent()
        mBookShelfAdapter.replaceItems(bookBeans)
    }

    override fun showBookUpdated(bookBean: ReadBookBean) {
        // The adapter swaps the updated book into its list, and the whole grid is then redrawn.
        mBookShelfAdapter.replaceBook(bookBean)
        mBookShelfAdapter.refreshAll()
    }

    override fun hideLoading() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first display and returns from the reader.
        presenter?.loadBookshelf(true)
    }
}
