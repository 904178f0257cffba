/*
 * Shows one book page by page through a PageLoader built from the book bean, and keeps the chapter
 * drawer, the page seek bar and the stored reading record in step with the loader's callbacks. The
 * presenter fetches book info, chapter lists, gift rules and user data, and answers through the
 * ReaderView methods such as showChapters and showProgress. Those methods write into the shared
 * fields chapters, chapterPos, bookBean and isCollected. initArgs must fill bookId and bookBean
 * before initView creates the lateinit pageLoader, which initData, initListener and every callback
 * then use. Pressing back saves a history entry, and can add the book to the shelf, before the
 * activity finishes with the collected flag as its result.
 */
package com.dalriro.reader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import androidx.appcompat.widget.PopupMenu

import com.facebook.FacebookException
import com.facebook.share.widget.ShareDialog
import app.core.AppConfig
import com.dalriro.reader.R
import app.core.RxBus
import com.dalriro.reader.event.PayEvent
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.local.ReadSettingManager
import com.dalriro.reader.model.readbean.ActivityRecordBean
import com.dalriro.reader.model.readbean.GiftRuleBean
import com.dalriro.reader.model.readbean.ReadBookBean
import com.dalriro.reader.model.readbean.ReadBookChapterBean
import com.dalriro.reader.model.readbean.ReadBookHistoryBean
import com.dalriro.reader.model.readbean.ReadRecordBean
import com.dalriro.reader.model.readbean.UserBean
import app.book.presenter.ReadBookPresenter
import app.presenter.contract.ReaderPresenter
import app.presenter.contract.ReaderView
import bookstore.home.adapter.SelectableAdapter
import app.mvp.MvpActivity
import com.dalriro.reader.ui.dialog.BuyChaptersOneDialog
import app.dialog.GiftDialog
import com.dalriro.reader.ui.dialog.LoginDialog
import com.dalriro.reader.ui.dialog.ReadSettingDialog
import com.dalriro.reader.utils.BrightnessUtils
import app.net.ip.FileUtils
import app.net.ip.RxTransformer
import app.net.ip.ScreenUtils
import app.net.ip.StatusBarUtils
import app.net.ip.StringUtils
import app.net.ip.TimeUtils
import app.book.model.PageLoader
import com.dalriro.reader.widget.page.PageTouchListener
import app.book.model.BookChapter

import com.facebook.CallbackManager
import com.facebook.FacebookCallback

import com.dalriro.reader.widget.page.PageView

import java.io.File
import java.util.ArrayList

class ReadActivity : MvpActivity<ReaderPresenter>(), ReaderView {

    /**
     * Created in initView from bookBean. Its status, chapters and chapterIndex drive most checks
     * in this class.
     */
    private lateinit var pageLoader: PageLoader
    /**
     * The four slide animations stay null until the first toggleMenus call, when initAnimations
     * loads them.
     */
    private var topInAnim: Animation? = null
    private var topOutAnim: Animation? = null
    private var bottomInAnim: Animation? = null
    private var bottomOutAnim: Animation? = null
    /**
     * Filled with BookChapter items in onChaptersLoaded. The code treats its positions as the same
     * indices used by pageLoader.chapters, chapters and chapterPos.
     */
    private lateinit var categoryAdapter: SelectableAdapter
    private lateinit var settingDialog: ReadSettingDialog
    /**
     * Holds the single bottom dialog built by showDialog. A previous one that is still showing is
     * dismissed before it is replaced.
     */
    private var dialog: Dialog? = null

    /**
     * Seeded from the saved setting in initArgs and flipped by the night mode button.
     */
    private var isNightMode: Boolean = false
    /**
     * Comes from the intent or saved state, is changed only by saveReadState, and is sent back by
     * finishWithResult.
     */
    private var isCollected: Boolean = false
    private var bookId: String? = null
    private var bookBean: ReadBookBean? = null
    /**
     * Stays null until the local store or showChapters supplies a list. showProgress,
     * reportChapterError and the refresh menu index into it directly.
     */
    private var chapters: List<ReadBookChapterBean>? = null
    private var callbackManager: CallbackManager? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Last position reported by onChapterChanged. The previous and next buttons read the chapters
     * at chapterPos - 1 and chapterPos + 1.
     */
    private var chapterPos = 0
    /**
     * Stays null until showGiftRules runs. The gift dialog refuses to open and asks for the rules
     * again while it is null.
     */
    private var giftRules: List<GiftRuleBean>? = null
    private var showReadTips: Boolean = false
    private var tipsDialog: Dialog? = null
    /**
     * Each of these getters calls findViewById on every access, so no view reference is kept
     * between uses.
     */
    private val read_abl_top_menu: View get() = findViewById(R.id.read_abl_top_menu)
    private val read_dl_slide: DrawerLayout get() = findViewById(R.id.read_dl_slide)
    private val read_iv_category: android.widget.ListView get() = findViewById(R.id.read_iv_category)
    private val read_ll_bottom_menu: View get() = findViewById(R.id.read_ll_bottom_menu)
    private val read_pb_buy: View get() = findViewById(R.id.read_pb_buy)
    private val read_pv_page: PageView get() = findViewById(R.id.read_pv_page)
    private val read_sb_chapter_progress: SeekBar get() = findViewById(R.id.read_sb_chapter_progress)
    private val read_tv_category: View get() = findViewById(R.id.read_tv_category)
    private val read_tv_next_chapter: View get() = findViewById(R.id.read_tv_next_chapter)
    private val read_tv_night_mode: android.widget.TextView get() = findViewById(R.id.read_tv_night_mode)
    private val read_tv_page_tip: android.widget.TextView get() = findViewById(R.id.read_tv_page_tip)
    private val read_tv_pre_chapter: View get() = findViewById(R.id.read_tv_pre_chapter)
    private val read_tv_setting: View get() = findViewById(R.id.read_tv_setting)
    /**
     * Read once, on first access, using whatever bookId holds at that moment, so the first access
     * must come after initArgs. It is null when the book has no record.
     */
    private val readRecordLazy by lazy {
        BookRepository.getInstance().getReadRecord(bookId)
    }
    /**
     * Starts as the saved full-screen setting and changes only when the settings screen returns
     * with a different value.
     */
    private var isFullScreen = ReadSettingManager.getInstance()!!.isFullScreen
    // true until the saved reading position has been restored; read records are not stored meanwhile
    private var recordPending = true
    // 1: select the current chapter in the category list, 2: refresh the page, 3: restore the saved position
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    read_iv_category.setSelection(pageLoader.chapterIndex)
                }
                2 -> {
                    pageLoader.refreshPage()
                }
                // Restores the saved position once per session, and only after a chapter change
                // (the first one). It then clears recordPending so later page and chapter
                // changes are stored.
                3 -> {
                    if (recordPending) {
                        recordPending = false
                        val readRecord = readRecordLazy
                        if (readRecord != null && !TextUtils.isEmpty(readRecord.bookId)) {
                            // The record's chapterPos field is passed here as a page index, while
                            // initListener opens the chapter given by its pos field. Outside
                            // status 2 the jump is skipped, and because recordPending is already
                            // false it is not tried again.
                            if (pageLoader.status == 2) {
                                pageLoader.jumpToPage(readRecord.chapterPos)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Zero until the first onResume. onDestroy measures the reading time from this value.
     */
    private var startTime = 0L

    override fun createPresenter(): ReaderPresenter = ReadBookPresenter()

    override fun showEmpty() {
        // The empty page replaces the content only while the loader is in status 1; in any other
        // status the current page stays.
        if (pageLoader.status == 1) {
            pageLoader.showEmptyPage()
        }
    }

    private fun choosePurchaseDialog(chapter: BookChapter, position: Int) {
        // A user counts as logged in only if one is set and isRegister is not 0. For example, a
        // user with isRegister 0 is shown the login dialog (101) instead of the purchase dialog
        // (103).
        val isLogin = AppConfig.currentUser != null && AppConfig.currentUser?.isRegister != 0
        showDialog(if (isLogin) 103 else 101, chapter, position)
    }

    /**
     * @param type:101-login；103-chooseBuy；104-gift
     */
    private fun showDialog(type: Int, chapter: BookChapter?, position: Int) {
        // Closes the menus or the setting dialog first, so the new dialog opens over a bare page.
        dismissPanels()
        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
        when (type) {
            101 -> {
                dialog = LoginDialog(this)
            }
            103 -> {
                dialog = BuyChaptersOneDialog(this, chapter, bookBean, position, pageLoader.chapters)
            }
            104 -> {
                // Gifting requires a non-empty login_id; without one, the login dialog is built
                // instead.
                if (TextUtils.isEmpty(AppConfig.currentUser?.login_id)) {
                    dialog = LoginDialog(this)
                } else {
                    // Until the rules arrive, the tap only shows a toast and fetches them again.
                    // The user has to tap again after showGiftRules has stored them.
                    if (giftRules == null) {
                        Toast.makeText(this, R.string.get_gift_rule_failed, Toast.LENGTH_SHORT).show()
                        presenter?.getGiftRule()
                        return
                    }
                    dialog = GiftDialog(this, giftRules!!)
                }
            }
        }

        // On dismiss the system bars are hidden again, restoring the immersive reading view.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog?.show()
        dialog?.setOnDismissListener({ dialog -> hideSystemUi() })
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        super.initData()
        // Pay events are dropped when there is no presenter or no user. An event with a chapterId
        // submits a gift for that chapter and leaves the progress bar visible. Any other event
        // hides the bar and acts on its resultCode: 1 opens login, 2 posts a gift with the event's
        // count.
        addDisposable(RxBus.getInstance().toObservable(PayEvent::class.java)
            .subscribe(io.reactivex.functions.Consumer<PayEvent> { payEvent ->
                if (presenter == null || AppConfig.currentUser == null) return@Consumer

                read_pb_buy.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(payEvent.chapterId)) {
                    // Assumes bookBean has been loaded, because every field of the gift request
                    // comes from it.
                    presenter?.submitGift(AppConfig.currentUser!!.id, bookBean!!.id, payEvent.chapterId, bookBean!!.title
                            , bookBean!!.chapter_unit, payEvent.price, payEvent.count)
                } else {
                    if (read_pb_buy != null) {
                        read_pb_buy.visibility = View.GONE
                    }
                    when (payEvent.resultCode) {
                    //go to login page
                        1 -> {
                            val intent = Intent(this@ReadActivity, LoginActivity::class.java)
                            // With REQUEST_CODE_LOGIN_FROM_READ as request code, onActivityResult calls
                            // loadBookChapters again once a user is present.
                            startActivityForResult(intent, REQUEST_CODE_LOGIN_FROM_READ)
                        }
                        2 -> {
                            // Assumes bookId is set, because the gift is posted for this book's
                            // id.
                            presenter?.postGift(AppConfig.currentUser?.id, payEvent.count.toString(), bookId!!)
                        }
                    }
                }
            }))

        pageLoader.setListener(object : PageLoader.Listener {
            override fun onChaptersLoaded(chapters: List<BookChapter>) {
                // re-set each chapter title through its setter
                for (chapter in chapters) {
                    chapter.title = chapter.title
                }
                categoryAdapter.setItems(chapters)
            }

            // A chapter that is neither free nor of free type clears recordPending, so this change
            // is stored and no saved position is restored afterwards. Message 3 is only queued
            // here. If this runs on the main thread, recordPending is still true at the check
            // below on the first free-chapter change, so that change is not stored.
            override fun onChapterChanged(position: Int) {
                chapterPos = position
                categoryAdapter.setSelectedPosition(position)
                val selectedChapter = categoryAdapter.getItem(position) as BookChapter
                if (!selectedChapter.isFree && !selectedChapter.isFreeType) {
                    recordPending = false
                }
                handler.sendEmptyMessage(3)
                if (!recordPending) {
                    // A chapter change is stored with page 0; onPageChanged then stores the actual
                    // page.
                    BookRepository.getInstance().insertReadRecord(ReadRecordBean(bookId, chapterPos, 0))
                }
            }

            override fun onPageCountChanged(count: Int) {
                // Maps a page count to the seek bar's index range. For example, 12 pages give max
                // 11 (0 to 11), and 0 pages give max 0.
                read_sb_chapter_progress.max = Math.max(0, count - 1)
                read_sb_chapter_progress.progress = 0
                // The bar is disabled while the loader is in status 1 or 3.
                read_sb_chapter_progress.isEnabled = (pageLoader.status != 1 && pageLoader.status != 3)
            }

            override fun onPageChanged(pos: Int) {
                // Runs after the current message, and stores the page together with the chapterPos
                // set by the latest chapter change.
                read_sb_chapter_progress.post(object : Runnable {
                    override fun run() {

                        if (!recordPending) {
                            BookRepository.getInstance().insertReadRecord(ReadRecordBean(bookId, chapterPos, pos))
                        }
                        if (read_sb_chapter_progress != null) {
                            read_sb_chapter_progress.progress = pos
                        }
                    }
                })
            }

            override fun onRequestChapters(requestChapters: ArrayList<BookChapter>) {
                // Assumes the presenter exists. Message 1 then moves the drawer selection to the
                // loader's current chapter.
                presenter!!.loadChapterContents(bookId, requestChapters)
                handler.sendEmptyMessage(1)
                read_tv_page_tip.visibility = View.GONE
            }

            override fun onPurchaseRequired(chapter: BookChapter, position: Int) {
                choosePurchaseDialog(chapter, position)
            }
        })

        read_sb_chapter_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (read_ll_bottom_menu.visibility == View.VISIBLE) {
                    // Shows a one-based page count. For example, progress 4 with max 11 shows
                    // "5/12". The tip appears only while the bottom menu is open.
                    read_tv_page_tip.text = (progress + 1).toString() + "/" + (read_sb_chapter_progress.max + 1)
                    read_tv_page_tip.visibility = View.VISIBLE
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The jump happens only on release, and only when the chosen page differs from the
                // one shown.
                val pagePos = read_sb_chapter_progress.progress
                if (pagePos != pageLoader.currentPage) {
                    pageLoader.jumpToPage(pagePos)
                }
                read_tv_page_tip.visibility = View.GONE
            }
        })

        read_pv_page.setTouchListener(object : PageTouchListener {
            override fun nextPage() {}

            override fun center() {
                toggleMenus(true)
            }

            // Returns true only when there was no menu or setting dialog to close.
            override fun onTouch(): Boolean {
                return !dismissPanels()
            }

            override fun prePage() {}

            override fun cancel() {}
        })
        read_iv_category.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, _ ->

            read_dl_slide.closeDrawer(Gravity.START)

            // A paid chapter opens the purchase dialog with its list index instead of opening the
            // chapter.
            val bookChapter = pageLoader.chapters[position]
            if (!bookChapter.isFree && !bookChapter.isFreeType) {
                choosePurchaseDialog(bookChapter, position)
            } else {
                pageLoader.openChapter(position)
            }
        }

        // The drawer is locked closed in initView, so this button is the only way it opens. The
        // selection is set only when the list has items.
        read_tv_category.setOnClickListener {
            if (categoryAdapter.count > 0) {
                read_iv_category.setSelection(pageLoader.chapterIndex)
            }
            toggleMenus(true)
            read_dl_slide.openDrawer(Gravity.START)
        }

        read_tv_setting.setOnClickListener {
            toggleMenus(false)
            settingDialog.show()
        }

        read_tv_pre_chapter.setOnClickListener {
            if (pageLoader.hasPrevChapter()) {
                // Relies on chapterPos matching the loader's current chapter. A paid neighbour
                // opens the purchase dialog instead of loading.
                val prevBookChapter = pageLoader.chapters[chapterPos - 1]
                if (prevBookChapter.isFree || prevBookChapter.isFreeType) {
                    pageLoader.requestPreviousChapter()
                } else {
                    choosePurchaseDialog(prevBookChapter, chapterPos - 1)
                }
            } else {
                Toast.makeText(this@ReadActivity, R.string.no_pre_chapter, Toast.LENGTH_SHORT).show()
            }
        }
        read_tv_next_chapter.setOnClickListener {
            if (pageLoader.hasNextChapter()) {
                val nextBookChapter = pageLoader.chapters[chapterPos + 1]
                if (nextBookChapter.isFree || nextBookChapter.isFreeType) {
                    pageLoader.requestNextChapter()
                } else {
                    choosePurchaseDialog(nextBookChapter, chapterPos + 1)
                }
            } else {
                Toast.makeText(this@ReadActivity, R.string.no_next_chapter, Toast.LENGTH_SHORT).show()
            }
        }

        settingDialog.setOnDismissListener { hideSystemUi() }
        read_tv_night_mode.setOnClickListener {
            isNightMode = !isNightMode
            pageLoader.setNightMode(isNightMode)
            refreshNightModeView()
        }
    }

    /**
     * Reads settings first, then the book either from saved state or from the launching intent.
     */
    override fun initArgs(savedInstanceState: Bundle?) {
        super.initArgs(savedInstanceState)

        showReadTips = ReadSettingManager.getInstance()!!.readTips
        isNightMode = ReadSettingManager.getInstance()!!.isNightMode

        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString(EXTRA_BOOK_ID)
            // The stored copy is preferred because onSaveInstanceState clears the chapter list
            // from the parcelled bean.
            bookBean = BookRepository.getInstance().getReadBook(bookId)
            if (bookBean == null) {
                bookBean = savedInstanceState.getParcelable(EXTRA_BOOK_BEAN)
            }
            isCollected = savedInstanceState.getBoolean(EXTRA_IS_COLLECTED, false)
        } else {
            bookBean = intent.getParcelableExtra<ReadBookBean>(EXTRA_BOOK_BEAN)
            bookId = intent.getStringExtra(EXTRA_BOOK_ID)
            isCollected = intent.getBooleanExtra(EXTRA_IS_COLLECTED, false)
        }

    }

    private fun showTipsDialog() {
        // The image tap turns the readTips setting off, so initView stops showing this dialog on
        // later launches.
        tipsDialog = Dialog(this, R.style.Dialog_Fullscreen)
        tipsDialog!!.setContentView(R.layout.tips_for_long_click_layout)
        tipsDialog!!.show()
        tipsDialog!!.findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            ReadSettingManager.getInstance()!!.readTips = false
            tipsDialog!!.dismiss()
        }
    }

    override fun showBookDetail(bookBean: ReadBookBean) {
        this.bookBean = bookBean
    }

    private fun toggleMenus(hideAfterToggle: Boolean) {
        // hideAfterToggle only matters when closing. Opening always shows the system bars. The out
        // animations start before the views go GONE, so they still play.
        initAnimations()

        if (read_abl_top_menu.visibility == View.VISIBLE) {
            // Close
            read_abl_top_menu.startAnimation(topOutAnim)
            read_ll_bottom_menu.startAnimation(bottomOutAnim)

            read_abl_top_menu.visibility = View.GONE
            read_ll_bottom_menu.visibility = View.GONE
            read_tv_page_tip.visibility = View.GONE

            if (hideAfterToggle) {
                hideSystemUi()
            }
        } else {
            // Open
            read_abl_top_menu.visibility = View.VISIBLE
            read_ll_bottom_menu.visibility = View.VISIBLE
            read_abl_top_menu.startAnimation(topInAnim)
            read_ll_bottom_menu.startAnimation(bottomInAnim)

            showSystemUi()
        }
    }

    override fun initView() {
        super.initView()

        // toolbar is used without a null check, so it must exist by the time initView runs.
        toolbar!!.title = bookBean?.title
        // bookBean must already be set by initArgs, because the page loader is created from it.
        pageLoader = read_pv_page.createPageLoader(bookBean)

        toolbar!!.setNavigationOnClickListener { onBackPressed() }

        // Created here because initListener registers shareDialog with it and onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create()

        shareDialog = ShareDialog(this)

        StatusBarUtils.transparentStatusBar(this)

        // Locking the drawer closed stops edge swipes from opening it over the page.
        read_dl_slide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        read_dl_slide.isFocusableInTouchMode = false

        settingDialog = ReadSettingDialog(this, pageLoader)

        initCategoryList()
        refreshNightModeView()

        // Battery and time-tick broadcasts feed the loader's battery and clock display. onDestroy
        // unregisters this receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(timeBatteryReceiver, intentFilter)

        // Either follows the automatic setting or applies the saved brightness value.
        val isBrightnessAuto = ReadSettingManager.getInstance()!!.isBrightnessAuto
        if (isBrightnessAuto) {
            BrightnessUtils.setAutoBrightness(this)
        } else {
            val brightness = ReadSettingManager.getInstance()!!.brightness
            BrightnessUtils.setBrightness(this, brightness)
        }

        // Posted rather than called directly, so the bars are hidden after the current message
        // finishes.
        read_pv_page.post { hideSystemUi() }
        applyTopPadding()
        // In full-screen mode the bottom menu is lifted by the navigation bar height.
        updateBottomMargin()

        if (showReadTips) {
            showTipsDialog()
        }
    }

    private fun refreshNightModeView() {
        // The label and icon show the mode the button switches to: "morning" while night mode is
        // on.
        val drawableId: Int
        if (isNightMode) {
            read_tv_night_mode.text = getString(R.string.nb_mode_morning)
            drawableId = R.drawable.ic_read_menu_morning
        } else {
            read_tv_night_mode.text = getString(R.string.nb_mode_night)
            drawableId = R.drawable.ic_read_menu_night
        }
        val drawable = getDrawable(drawableId)
        read_tv_night_mode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    override fun initListener() {
        super.initListener()

        // Starts the presenter requests, then loads any locally stored chapter list.
        presenter?.statViews(AppConfig.currentUser?.id, bookId)
        presenter?.loadBookInfo(bookId)
        presenter?.getGiftRule()

        // An empty or failed local chapter list is ignored, leaving the chapters to be filled in
        // by showChapters.
        val chaptersDisposable = BookRepository.getInstance().getBookChaptersInRx(bookId)
                .compose { RxTransformer.applySchedulers(it) }
                .subscribe { storedChapters, throwable ->
                    if (storedChapters != null && !storedChapters.isEmpty()) {
                        chapters = storedChapters
                        val book = pageLoader.bookBean
                        book.bookChapterBeans = storedChapters
                        pageLoader.updateChapters(storedChapters)
                    }
                }

        addDisposable(chaptersDisposable)
        // When there is no record, or it has no pos, a first call with 0, 30 and true is made
        // before the full call with nulls and false. The user id is passed only when a user is
        // set.
        if (AppConfig.currentUser == null) {
            if (readRecordLazy == null || readRecordLazy?.pos == null) {
                presenter?.loadBookChapters(bookId, null, 0, 30, true)
            }
            presenter?.loadBookChapters(bookId, null, null, null, false)
        } else {
            if (readRecordLazy == null || readRecordLazy?.pos == null) {
                presenter?.loadBookChapters(bookId, AppConfig.currentUser?.id, 0, 30, true)
            }
            presenter?.loadBookChapters(bookId, AppConfig.currentUser?.id, null, null, false)
        }
        // Opens the recorded chapter straight away; message 3 later restores the page inside it.
        if (readRecordLazy != null && !TextUtils.isEmpty(readRecordLazy?.bookId)) {
            pageLoader.openChapter(readRecordLazy!!.pos)
        }
        shareDialog!!.registerCallback(callbackManager, object : FacebookCallback<com.facebook.share.Sharer.Result> {
            override fun onCancel() {}

            override fun onError(error: FacebookException) {}

            override fun onSuccess(result: com.facebook.share.Sharer.Result?) {
                Toast.makeText(this@ReadActivity, R.string.share_success, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun showLoadingFailed() {
        // The failure page replaces the content only while the loader is in status 1.
        if (pageLoader.status == 1) {
            pageLoader.showFailedPage()
        }
    }

    override fun showChapters(bookChapterBeanList: List<ReadBookChapterBean>, refresh: Boolean) {
        // A refresh result is used only when no list is held yet. For example, a list already
        // loaded from the store makes a refresh result be ignored. A non-refresh result always
        // replaces the list and is also saved to the store.
        if (!refresh || chapters == null) {
            chapters = bookChapterBeanList
            pageLoader.bookBean?.setBookChapterBeans(bookChapterBeanList)
            pageLoader.updateChapters(bookChapterBeanList)

            if (!refresh) {
                BookRepository.getInstance().saveBookChaptersWithAsync(bookChapterBeanList)
            }
        }
    }

    override fun showUser(bean: UserBean) {
        // Keeps the fetched user both in memory and in the repository, where onResume reads it
        // back.
        AppConfig.currentUser = bean
        BookRepository.getInstance().saveUserBean(bean)
    }

    //show success info
    override fun showGiftSuccess() {
        Toast.makeText(this, R.string.give_gift_success, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to callbackManager, which shareDialog was registered with in
        // initListener.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        // The status bar is hidden after any returned result.
        StatusBarUtils.hideStatusBar(this)
        // The bottom margin is recomputed only when the full-screen setting changed. The
        // navigation bar is then set to match the current setting.
        if (requestCode == REQUEST_CODE_READ_SETTING) {
            val enableFullScreen = ReadSettingManager.getInstance()!!.isFullScreen
            if (isFullScreen != enableFullScreen) {
                isFullScreen = enableFullScreen
                updateBottomMargin()
            }
            if (isFullScreen) {
                StatusBarUtils.hideNavigationBar(this)
            } else {
                StatusBarUtils.resetNavigationBar(this)
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_FROM_READ) {
            if (AppConfig.currentUser != null && bookId != null) {
                presenter?.loadBookChapters(bookId, AppConfig.currentUser!!.id,
                        null, null, false)
            }
        }
    }

    private fun dismissPanels(): Boolean {
        // Closes at most one panel per call, checking the menus before the setting dialog. Returns
        // true if it closed something.
        hideSystemUi()
        if (read_abl_top_menu.visibility == View.VISIBLE) {
            toggleMenus(true)
            return true
        }

        if (settingDialog.isShowing) {
            settingDialog.dismiss()
            return true
        }

        return false
    }

    @SuppressLint("WrongConstant")
    override fun onBackPressed() {

        // Back closes, in order, the tips dialog, the setting dialog and the drawer. Each one
        // consumes the press.
        if (tipsDialog != null && tipsDialog!!.isShowing) {
            tipsDialog!!.dismiss()
            return
        }

        if (settingDialog.isShowing) {
            settingDialog.dismiss()
            return
        }

        if (read_dl_slide.isDrawerOpen(Gravity.START)) {
            read_dl_slide.closeDrawer(Gravity.START)
            return
        }


        // Without a book, back does nothing and the activity stays open.
        if (bookBean == null) {
            return
        }

        val readBookBean = buildHistoryBean()

        // A book not yet on the shelf prompts the user. Either answer saves the reading state and
        // then finishes.
        if (!isCollected) {
            val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.add_bookshelf)
                    .setMessage(R.string.if_like_add_bookshelf)
                    .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            saveReadState(true, readBookBean)
                            finishWithResult()
                        }
                    })
                    .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            saveReadState(false, readBookBean)
                            finishWithResult()
                        }
                    }).create()

            alertDialog.show()
        } else {
            saveReadState(true, readBookBean)
            finishWithResult()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(timeBatteryReceiver)
        handler.removeMessages(1)
        handler.removeMessages(2)

        val currentTime = TimeUtils.today()
        // Counts whole minutes plus one. For example, 90 seconds gives 90000 / 1000 / 60 = 1, then
        // + 1 = 2 minutes.
        val readTime = ((System.currentTimeMillis() - startTime) / 1000 / 60).toInt() + 1
        val record = BookRepository.getInstance().getActivityRecordByType(1L)

        // Adds to today's record of type 1 when one exists for today; otherwise a new record
        // starts with this session's minutes.
        if (record != null && record.time == currentTime) {
            BookRepository.getInstance().insertActivityRecord(ActivityRecordBean(1L, currentTime, readTime + record.readTime, null))
        } else {
            BookRepository.getInstance().insertActivityRecord(ActivityRecordBean(1L, currentTime, readTime, null))
        }

        pageLoader.release()
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume sets the start time, so the count covers the whole session.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }

        hideSystemUi()
        // The user is reloaded from the repository on every resume and then refreshed from the
        // server.
        AppConfig.currentUser = BookRepository.getInstance().userBean
        if (AppConfig.currentUser != null) {
            presenter!!.loadUserInfo(AppConfig.currentUser!!.id)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (bookBean != null) {
            // Clears the chapter list from the live bean before it is put into the bundle.
            // initArgs then prefers the repository copy.
            bookBean!!.setBookChapterBeans(null)
        }
        outState.putParcelable(EXTRA_BOOK_BEAN, bookBean)
        outState.putBoolean(EXTRA_IS_COLLECTED, isCollected)
        outState.putString(EXTRA_BOOK_ID, bookId)
    }

    /**
     * Handles a finished chapter purchase: it marks chapters free, saves them, and opens the first
     * bought chapter.
     */
    override fun showProgress(index: Int, count: Int) {
        hideSystemUi()
        Toast.makeText(this, R.string.buy_chapter_success, Toast.LENGTH_SHORT).show()
        read_pb_buy.visibility = View.GONE
        val size = pageLoader.chapters.size
        var addOneCount = 0
        var j = 0
        // chapters that are already free do not use up the bought count
        while (j < count + addOneCount) {
            val chapterIndex = index + j
            if (chapterIndex >= size) break
            val chapter = pageLoader.chapters[chapterIndex]
            if (chapter != null && chapter.isFree) {
                addOneCount++
            } else {
                pageLoader.chapters[chapterIndex].isFree = true
                if (chapters != null) {
                    // Assumes chapters uses the same indices as the loader's chapters.
                    chapters!![chapterIndex].unit_is_free = "yes"
                }
            }
            j++
        }

        BookRepository.getInstance().saveBookChaptersWithAsync(chapters)

        categoryAdapter.notifyDataSetChanged()
        // The chapter is opened only when index lies inside the loader's list.
        if (index < size) {
            pageLoader.openChapter(index)
        }

        if (AppConfig.currentUser == null) {
            AppConfig.currentUser = BookRepository.getInstance().userBean
        }

        presenter?.loadUserInfo(AppConfig.currentUser?.id)
    }

    override fun showChapterCached() {
        // A refresh is queued only while the loader is in status 1. The drawer is redrawn in every
        // case.
        if (pageLoader.status == 1) {
            handler.sendEmptyMessage(2)
        }
        categoryAdapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        read_pb_buy.visibility = View.GONE
    }

    private fun hideSystemUi() {
        // The navigation bar is hidden and shown only in full-screen mode; the status bar always
        // follows.
        StatusBarUtils.hideStatusBar(this)
        if (isFullScreen) {
            StatusBarUtils.hideNavigationBar(this)
        }
    }

    private fun showSystemUi() {
        StatusBarUtils.showStatusBar(this)
        if (isFullScreen) {
            StatusBarUtils.showNavigationBar(this)
        }
    }

    fun reportChapterError(view: View) {
        // Reports the chapter at chapterPos; nothing happens while chapters is still null.
        val bookChapterBean = chapters?.get(chapterPos)
        if (bookChapterBean != null) {
            val bookId = bookChapterBean.bookId
            val chapterId = bookChapterBean.cid.toString()
            val chapterTitle = bookChapterBean.title
            ReportChapterErrorActivity.start(this, bookId, chapterId, chapterTitle)
        }
    }

    fun showPopup(view: View) {
        val popupMenu = PopupMenu(this, view)
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.menu_read, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener onMenuItemClick@{ item ->
            when (item.itemId) {
                R.id.menu_refresh_chapter -> {
                    // Deletes the cached file for the current chapter, built from the cache dir,
                    // the book id and the converted title with ".nb", then reopens the chapter.
                    // Any exception is only printed.
                    try {
                        FileUtils.deleteFileOrDirectory(AppConfig.cacheDir + bookBean?.id + File.separator +
                                StringUtils.convertChinese(chapters!![chapterPos].title) + ".nb")
                        pageLoader.openChapter(chapterPos)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@onMenuItemClick false
                }
                R.id.menu_share_application -> {
                    // Shares only when the share dialog reports that it can show link content.
                    if (ShareDialog.canShow(com.facebook.share.model.ShareLinkContent::class.java)) {
                        val content = com.facebook.share.model.ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dalriro.reader"))
                                .build()
                        shareDialog?.show(content)
                    }
                    return@onMenuItemClick false
                }
                R.id.menu_add_bookshelf -> {
                    val stringId: Int
                    if (isCollected) {
                        stringId = R.string.book_exist_in_bookshelf
                    } else {
                        // saveReadState changes isCollected only while the loader is in status 2.
                        saveReadState(true, buildHistoryBean())
                        // Nothing was saved while the chapter is not shown, so no success is told.
                        if (!isCollected) return@onMenuItemClick false
                        stringId = R.string.add_success
                    }
                    Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show()

                    return@onMenuItemClick false
                }
                R.id.menu_gift_pay -> {
                    showDialog(104, null, 0)

                    return@onMenuItemClick false
                }
                else -> return@onMenuItemClick super.onOptionsItemSelected(item)
            }
        })
        popupMenu.show()
    }

    companion object {
        private const val EXTRA_BOOK_BEAN = "extra_book_bean"
        private const val EXTRA_IS_COLLECTED = "extra_is_collected"
        private const val EXTRA_BOOK_ID = "extra_book_id"
        /**
         * REQUEST_CODE_READ_SETTING triggers the full-screen handling in onActivityResult.
         */
        private const val REQUEST_CODE_READ_SETTING = 1001
        private const val REQUEST_CODE_LOGIN_FROM_READ = 1002

        /**
         * The three extras set here are the ones read back in initArgs when there is no saved
         * state.
         */
        fun start(context: Context, readBookBean: ReadBookBean, isCollected: Boolean, bookId: String) {
            val intent = Intent(context, ReadActivity::class.java)
                    .putExtra(EXTRA_IS_COLLECTED, isCollected)
                    .putExtra(EXTRA_BOOK_BEAN, readBookBean)
                    .putExtra(EXTRA_BOOK_ID, bookId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_read
    }

    private fun initCategoryList() {
        categoryAdapter = SelectableAdapter()
        read_iv_category.adapter = categoryAdapter
        read_iv_category.isFastScrollEnabled = true
    }

    private fun applyTopPadding() {
        read_abl_top_menu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0)
    }

    private fun updateBottomMargin() {
        val enableFullScreen = ReadSettingManager.getInstance()!!.isFullScreen
        val lp = read_ll_bottom_menu.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = if (enableFullScreen) ScreenUtils.getNavigationBarHeight() else 0
        read_ll_bottom_menu.layoutParams = lp
    }

    private fun initAnimations() {
        // The animations are loaded only once. Both out animations are set to 200 ms.
        if (topInAnim != null) return
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)

        topOutAnim?.duration = 200
        bottomOutAnim?.duration = 200
    }

    private val timeBatteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                // A missing "level" extra is passed to the loader as 0.
                val level = intent.getIntExtra("level", 0)
                pageLoader.updateBattery(level)
            } else if (intent.action == Intent.ACTION_TIME_TICK) {
                pageLoader.updateTime()
            }
        }
    }

    override fun showGiftRules(beans: List<GiftRuleBean>) {
        this.giftRules = beans
    }

    /**
     * Copies the book fields into a history entry. It throws if bookBean is null, so onBackPressed
     * checks for null before calling it.
     */
    private fun buildHistoryBean(): ReadBookHistoryBean {
        return ReadBookHistoryBean(bookBean!!.id, bookBean!!.title, bookBean!!.pinyin,
                bookBean!!.author, bookBean!!.url, bookBean!!.info, bookBean!!.thumb,
                bookBean!!.posttime, bookBean!!.updatetime, bookBean!!.cate, bookBean!!.pid,
                bookBean!!.tags, bookBean!!.lastchapter, bookBean!!.lastcid, bookBean!!.full,
                bookBean!!.update, bookBean!!.push, bookBean!!.original, bookBean!!.status,
                bookBean!!.is_free, bookBean!!.free_chapter, bookBean!!.chapter_unit,
                bookBean!!.isAddShelf, bookBean!!.chapters_count, bookBean!!.lastRead,
                bookBean!!.isUpdate)
    }

    private fun finishWithResult() {
        val data = Intent()
        data.putExtra("result_is_collected", isCollected)
        setResult(Activity.RESULT_OK, data)
        // Calls the base back handling directly, skipping this class's panel and shelf checks, so
        // the activity finishes.
        super.onBackPressed()
    }

    private fun saveReadState(isAddshelf: Boolean, readBookBean: ReadBookHistoryBean) {
        try {
            // Does nothing unless the loader is in status 2. When the book is added, the book is
            // saved and isCollected becomes true. The history entry is saved whether or not the
            // book is added. Any exception is only printed.
            if (pageLoader.status != 2) {
                return
            }
            val bookChapterBean = categoryAdapter.getItem(chapterPos) as BookChapter
            bookBean!!.isUpdate = false
            this.isCollected = isAddshelf
            bookBean!!.isAddShelf = isAddshelf
            bookBean!!.lastRead = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss")
            readBookBean.lastRead = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss")

            if (isAddshelf) {
                BookRepository.getInstance().saveReadBookWithAsync(bookBean)
                this.isCollected = true
            }
            BookRepository.getInstance().saveReadBookHistoryWithAsync(readBookBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
