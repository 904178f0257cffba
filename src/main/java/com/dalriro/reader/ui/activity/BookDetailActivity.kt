/*
 * Shows one book's details and lets the user open it in the reader, add it to or remove it from
 * the shelf, and jump to related books. initArgs reads its arguments from the saved state or the
 * launching intent. initListener then asks the presenter for the book info, reads the shelf flag
 * from BookRepository and may send loadDeepLink. The presenter answers through showBookDetail,
 * which binds the views, requests related books by category and may replay a pending cover tap;
 * showRelatedBooks fills the grid. isCollected is shared by the shelf button, the repository
 * lookup and the reader's result.
 */
package com.dalriro.reader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.BookPresenter
import app.presenter.contract.ShelfPresenter
import app.presenter.contract.ShelfView
import bookstore.home.adapter.BaseAdapter2
import bookstore.home.adapter.LimitedBookAdapter
import app.mvp.MvpActivity
import app.net.ip.ConvertMapHolder
import app.net.ip.ImageLoader
import app.net.ip.StringUtils
import com.gcssloop.widget.RCImageView
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ReadBookBean

/**
 * 书籍详情
 */
class BookDetailActivity : MvpActivity<ShelfPresenter>(), ShelfView {

    /**
     * Holds the recommended books; tapping one opens another detail screen for that item through
     * Launcher.startActivity.
     */
    private val recommendAdapter: LimitedBookAdapter by lazy {
        LimitedBookAdapter()
    }
    /**
     * Null until it is passed in or delivered by showBookDetail; each click handler checks it
     * before acting.
     */
    private var bookBean: ReadBookBean? = null
    private var bookId: String? = null
    /**
     * True when the book is on the shelf. initListener sets it from the repository, the shelf
     * button toggles it, and onActivityResult overwrites it with the reader's result.
     */
    private var isCollected: Boolean = false
    /**
     * Set when the cover is tapped before bookBean exists. showBookDetail clears it and replays
     * the read click once.
     */
    private var clickAfterLoad: Boolean = false
    /**
     * Consumed once in initListener. onSaveInstanceState always writes false, so a recreated
     * screen does not repeat loadDeepLink.
     */
    private var fromDeeplink: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_read_book_detail
    }

    override fun initData() {
        super.initData()
        // Without a bean, this tap only shows a notice and requests the info again; unlike the
        // cover tap, it is not queued. With a bean, the reader starts with request code 1, which
        // onActivityResult handles.
        findViewById<TextView>(ResourceIds.book_detail_tv_read).setOnClickListener {
            val bean = bookBean
            if (bean == null) {
                Toast.makeText(this, R.string.book_load_desc, Toast.LENGTH_SHORT).show()
                presenter?.loadBookInfo(bookId)
            } else {
                startActivityForResult(Intent(this, ReadActivity::class.java)
                        .putExtra("extra_is_collected", isCollected)
                        .putExtra("extra_book_bean", bean)
                        .putExtra("extra_book_id", bookId)
                        , 1)
            }
        }

        findViewById<RCImageView>(ResourceIds.book_detail_iv_cover).setOnClickListener {
            val bean = bookBean
            if (bean == null) {
                Toast.makeText(this, R.string.book_load_desc, Toast.LENGTH_SHORT).show()

                // When showBookDetail delivers a bean, it opens the reader on the user's behalf.
                clickAfterLoad = true

                presenter?.loadBookInfo(bookId)
            } else {
                startActivityForResult(Intent(this, ReadActivity::class.java)
                        .putExtra("extra_is_collected", isCollected)
                        .putExtra("extra_book_bean", bean)
                        .putExtra("extra_book_id", bookId)
                        , 1)
            }
        }

        // Toggles shelf membership. Removal needs both the flag and a bean; otherwise the tap
        // adds, and with no bean it returns without doing anything. The label names the next
        // action: remove_bookshelf while collected, add_bookshelf while not.
        findViewById<TextView>(ResourceIds.book_detail_tv_chase).setOnClickListener {
            if (isCollected && bookBean != null) {
                val bean = bookBean ?: return@setOnClickListener
                bean.isAddShelf = false
                BookRepository.getInstance()
                        .deleteReadBookInRx(bookBean)
                findViewById<TextView>(ResourceIds.book_detail_tv_chase).text = resources.getString(R.string.add_bookshelf)
                isCollected = false
            } else {
                val bean = bookBean ?: return@setOnClickListener
                bean.isAddShelf = true
                // lastRead is stamped with the current local date and time to the second, with no
                // zone.
                bean.lastRead = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss")
                BookRepository.getInstance()
                        .saveReadBookWithAsync(bookBean)
                findViewById<TextView>(ResourceIds.book_detail_tv_chase).text = resources.getString(R.string.remove_bookshelf)
                isCollected = true
            }
        }
        recommendAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                val bean = recommendAdapter.getItem(position)
                Launcher.startActivity(this@BookDetailActivity, bean, bean.id)
            }
        })
    }

    /**
     * A non-null bundle is the saved state from onSaveInstanceState and takes precedence over the
     * launching intent, so a recreated screen keeps a bean that was fetched after launch.
     */
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        if (bundle != null) {
            bookBean = bundle.getParcelable(BUNDLE_BOOK)
            bookId = bundle.getString(BUNDLE_BOOK_ID)
            fromDeeplink = bundle.getBoolean(BUNDLE_DEEPLINK)
        } else {
            bookBean = intent.getParcelableExtra(BUNDLE_BOOK)
            bookId = intent.getStringExtra(BUNDLE_BOOK_ID)
            fromDeeplink = intent.getBooleanExtra(BUNDLE_DEEPLINK, false)
        }
    }

    override fun createPresenter(): ShelfPresenter {
        return BookPresenter()
    }

    override fun initView() {
        super.initView()
        bindBookInfo()
        // Three columns per row.
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(ResourceIds.refresh_rv_content).adapter = recommendAdapter
    }

    override fun initListener() {
        super.initListener()

        // The request goes out even when a bean was passed in, so showBookDetail later rebinds the
        // views with the fetched data.
        presenter?.loadBookInfo(bookId)

        // The label changes only for a stored book whose isAddShelf is set; otherwise the label is
        // left unchanged and isCollected stays false.
        val book = BookRepository.getInstance()
                .getReadBook(bookId)
        if (book != null) {
            isCollected = book.isAddShelf
            if (isCollected) {
                findViewById<TextView>(ResourceIds.book_detail_tv_chase).setText(R.string.remove_bookshelf)
            }
        }
        if (fromDeeplink) {
            presenter?.loadDeepLink(AppConfig.currentUser?.id, bookId)
            // Cleared so loadDeepLink is sent at most once per activity instance.
            fromDeeplink = false
        }
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.book_desc)
    }

    override fun hideLoading() {

    }


    /**
     * An empty list leaves the recommend section as it is. Otherwise the current book is filtered
     * out by id, so ten results that include this book show nine, and the section is made visible
     * even if nothing remains.
     */
    override fun showRelatedBooks(beans: MutableList<ReadBookBean>) {
        if (beans.size > 0) {
            val temp = mutableListOf<ReadBookBean>()
            for (bean in beans) {
                if (bean.id != bookId) {
                    temp.add(bean)
                }
            }
            findViewById<LinearLayout>(ResourceIds.book_detail_ll_recommend).visibility = View.VISIBLE
            recommendAdapter.replaceItems(temp)
        }

    }

    /**
     * Does nothing until bookBean is set. It runs from initView with the launched bean and again
     * on each showBookDetail.
     */
    private fun bindBookInfo() {
        if (bookBean != null) {
            val bean = bookBean ?: return
            findViewById<TextView>(ResourceIds.book_brief_tv_title).text = bean.title
            // The author view shows the mapped text of the category.
            findViewById<TextView>(ResourceIds.book_brief_tv_author).text = ConvertMapHolder.INSTANCE.getMappedText(bean.cate)
            findViewById<TextView>(ResourceIds.book_brief_tv_chapters).text = bean.lastchapter
            // When info is empty, the description view keeps whatever text it already had.
            if (!TextUtils.isEmpty(bean.info))
                findViewById<TextView>(ResourceIds.book_brief_tv_desc_all).text = bean.info
            // If loading the cover or setting the label throws, the label falls back to
            // book_no_full. A full value of "0" reads as not full, and any other value, including
            // null, reads as full.
            try {
                ImageLoader.loadImageFromHost(this, bean.thumb, findViewById<RCImageView>(ResourceIds.book_detail_iv_cover))
                findViewById<TextView>(ResourceIds.book_detail_tv_full).setText(if ("0" == bean.full) R.string.book_no_full else R.string.book_is_full)
            } catch (e: Exception) {
                findViewById<TextView>(ResourceIds.book_detail_tv_full).setText(R.string.book_no_full)
                e.printStackTrace()
            }

        }
    }

    /**
     * Presenter callback after loadBookInfo. Related books are requested for the new bean's
     * category with arguments 0 and 10, and a pending cover tap is replayed through the read
     * button, which now finds the bean and starts the reader.
     */
    override fun showBookDetail(bean: ReadBookBean) {
        this.bookBean = bean
        bindBookInfo()
        bookBean?.let {
            presenter?.loadRelatedBooks(0, 10, it.cate)
        }
        if (clickAfterLoad) {
            clickAfterLoad = false
            findViewById<TextView>(ResourceIds.book_detail_tv_read).performClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one that both the read tap and the cover tap use.
        when (requestCode) {
            1 -> {
                // Returning without data keeps the previous state. The label follows the result.
                data ?: return
                isCollected = data.getBooleanExtra("result_is_collected", false)
                findViewById<TextView>(ResourceIds.book_detail_tv_chase).setText(if (isCollected) R.string.remove_bookshelf else R.string.add_bookshelf)
            }
        }
    }


    /**
     * Saving bookBean keeps details fetched by showBookDetail across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(BUNDLE_BOOK, bookBean)
        outState.putString(BUNDLE_BOOK_ID, bookId)
        outState.putBoolean(BUNDLE_DEEPLINK, false)
    }

    companion object Launcher {
        private const val BUNDLE_BOOK = "extra_book"
        private const val BUNDLE_BOOK_ID = "extra_book_id"
        private const val BUNDLE_DEEPLINK = "extra_deeplink"

        /**
         * Opens the screen without the deeplink extra, which initArgs reads as false.
         */
        fun startActivity(context: Context, bean: ReadBookBean?, bookId: String?) {
            val intent = Intent(context, BookDetailActivity::class.java)
            intent.putExtra(BUNDLE_BOOK, bean)
            intent.putExtra(BUNDLE_BOOK_ID, bookId)
            context.startActivity(intent)
        }

        /**
         * Same as startActivity, but also sets the flag that makes initListener call loadDeepLink
         * once.
         */
        fun startActivityWithDeeplink(context: Context, bean: ReadBookBean?, bookId: String?, fromDeeplink: Boolean) {
            val intent = Intent(context, BookDetailActivity::class.java)
            intent.putExtra(BUNDLE_BOOK, bean)
            intent.putExtra(BUNDLE_BOOK_ID, bookId)
            intent.putExtra(BUNDLE_DEEPLINK, fromDeeplink)
            context.startActivity(intent)
        }
    }
}
