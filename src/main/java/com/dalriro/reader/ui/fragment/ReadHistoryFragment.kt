/*
 * Shows the reading history in a pull-to-refresh list, where a row can be opened or marked for
 * bulk deletion. The presenter's loadHistory runs on each resume, on pull-to-refresh and after a
 * delete, and its result comes back through showHistory. showHistory also ends edit mode and then
 * fills the list or shows the empty state. Edit mode lives in the shared AppConfig.editing flag,
 * which updateEditMode sets. While that flag is on, tapping a row toggles its isDelBook mark
 * instead of opening the reader.
 */
package com.dalriro.reader.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppConfig
import app.presenter.contract.HistoryPresenter
import app.presenter.contract.HistoryView
import bookstore.home.adapter.BaseAdapter2
import bookstore.home.adapter.ReadHistoryAdapter
import app.mvp.MvpFragment
import app.ui.divider.DividerItemDecoration
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ReadBookBean
import com.dalriro.reader.model.readbean.ReadBookHistoryBean
import com.dalriro.reader.ui.activity.ReadActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ReadHistoryFragment : MvpFragment<HistoryPresenter>(), HistoryView {

    private val historyAdapter: ReadHistoryAdapter by lazy { ReadHistoryAdapter() }

    /**
     * Not the edit-mode flag itself: it records whether the select-all button will clear marks
     * (true) or set them (false) on its next tap.
     */
    private var editMode = false
    private val mRefreshLayout get() = requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.mRefreshLayout)
    private val refresh_rv_content get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.refresh_rv_content)
    private val mStatusView get() = requireView().findViewById<com.dalriro.common.MultipleStatusView>(R.id.mStatusView)
    private val mHistorySelectAll get() = requireView().findViewById<View>(R.id.mHistorySelectAll)
    private val mHistoryDel get() = requireView().findViewById<View>(R.id.mHistoryDel)
    private val top_group_muti_selection get() = view?.findViewById<View>(R.id.top_group_muti_selection)

    override fun createPresenter(): HistoryPresenter = app.book.presenter.HistoryPresenter()
    override fun getLayoutId(): Int = R.layout.fragment_read_history

    override fun initData() {
        super.initData()
        historyAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(view: View?, position: Int) {
                val item = historyAdapter.getItem(position)
                // The shared flag is read at tap time, so a row's behaviour follows whatever
                // updateEditMode last set.
                if (AppConfig.editing) {
                    item.isDelBook = !item.isDelBook
                    // The item is written back and redrawn so the changed mark shows at once.
                    historyAdapter.setItem(item, position)
                    historyAdapter.notifyItemChanged(position)
                }else{
                    //如果本地有书籍资源的话,则直接从本地读取
                    val localBook = BookRepository.getInstance().getReadBook(item.id)
                    if (localBook != null) {
                        ReadActivity.start(
                            requireContext(), localBook, localBook.getIsAddShelf(), localBook.getId()
                        )
                    } else {
                        // With no local copy, a reading bean is built field by field from the
                        // history item, and its id is passed on as the book id.
                        val book = ReadBookBean(
                            item.id,
                            item.title,
                            item.pinyin,
                            item.author,
                            item.url,
                            item.info,
                            item.thumb,
                            item.posttime,
                            item.updatetime,
                            item.cate,
                            item.pid,
                            item.tags,
                            item.lastchapter,
                            item.lastcid,
                            item.full,
                            item.update,
                            item.push,
                            item.original,
                            item.status,
                            item.is_free,
                            item.free_chapter,
                            item.chapter_unit,
                            item.isAddShelf,
                            item.chapters_count,
                            false,
                            item.lastRead,
                            item.isUpdate
                        )
                        ReadActivity.start(requireContext(), book, book.getIsAddShelf(), item.id)
                    }
                }
            }

        })
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter?.loadHistory()
            }
        })

        // Toggles between selecting and deselecting every item
        mHistorySelectAll.setOnClickListener {
            val list = ArrayList<ReadBookHistoryBean>()
            for (item in historyAdapter.items) {
                // With editMode false, as updateEditMode leaves it, the first tap marks every item
                // true and sets editMode to true, and the next tap unmarks them all.
                item.isDelBook = !editMode
                list.add(item)
            }

            historyAdapter.replaceItems(list)
            editMode = !editMode
        }
        mHistoryDel.setOnClickListener {
            // Only marked items are deleted. The reload that follows goes through showHistory,
            // which also leaves edit mode.
            for (item in historyAdapter.items) {
                if (item.isDelBook) {
                    BookRepository.getInstance().deleteReadBookHistoryInRx(item)
                }
            }
            presenter?.loadHistory()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        refresh_rv_content.layoutManager = LinearLayoutManager(context)
        refresh_rv_content.addItemDecoration(DividerItemDecoration(requireContext()))
        refresh_rv_content.adapter = historyAdapter
        mRefreshLayout.setEnableAutoLoadMore(false)
    }

    override fun showHistory(bookBeans: MutableList<ReadBookHistoryBean>) {
        // Each load, including one after a delete, exits edit mode both here and through
        // dataPasser.
        updateEditMode(false)
        dataPasser.setEditMode(false)
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh()
        }
        // On an empty result only the status view changes; the adapter's items are replaced only
        // when the list has entries.
        if (bookBeans.isEmpty()) {
            mStatusView.showEmpty()
        } else {
            mStatusView.showContent()
            historyAdapter.replaceItems(bookBeans)
        }
    }

    /**
     * Reloading on every resume keeps the list current after returning from the reader.
     */
    override fun onResume() {
        super.onResume()
        presenter?.loadHistory()
    }


    fun updateEditMode(editing: Boolean) {
        // Resetting this makes the next select-all tap mark every item.
        editMode = false
        AppConfig.editing = editing
        if (AppConfig.editing) {
            // Uses view? rather than requireView, so when the fragment has no view the visibility
            // step is skipped, while the flag and the redraw still run.
            top_group_muti_selection?.visibility = View.VISIBLE
        } else {
            top_group_muti_selection?.visibility = View.GONE
        }
        // Rebinds every row so the whole list is redrawn after a mode change.
        historyAdapter.notifyDataSetChanged()
    }
}
