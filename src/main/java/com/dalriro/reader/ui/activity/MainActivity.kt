/*
 * Runs the app's main tabbed screen: three fragments sit in a custom view pager kept in step with
 * a tab bar, and it opens on the middle tab. Setup handles a book id extra and deep links, from
 * both the intent and a deferred Facebook app link, to open book details. It also keeps a
 * persistent unique id, fetches a push token and the public IP in the background, and asks the
 * presenter for user data, which comes back through showUser or showError. A handler message 2000
 * ms after setup ends the splash: it offers the sex chooser when no sex is stored and no Facebook
 * link arrived, and otherwise hides the splash view. Each resume may load a pre-user and check
 * whether to show the comment dialog.
 */
package com.dalriro.reader.ui.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import androidx.fragment.app.FragmentManager

import app.core.AppConfig
import app.core.PrivacyPrefs
import app.core.ResourceIds
import app.book.presenter.AccountPresenterImpl
import app.presenter.contract.AccountPresenter
import app.presenter.contract.AccountView
import app.ui.sexchoose.SexChooseDialog
import app.ui.home.BookFragment
import app.mvp.MvpActivity
import app.net.ip.PrefsManager
import app.net.ip.PublicIpFetcher
import app.net.ip.StatusBarUtils
import app.net.ip.StringUtils
import app.privacy.PrivacyDialog

import com.flyco.tablayout.CommonTabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.dalriro.reader.R
import com.dalriro.reader.model.entity.TabEntity
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.UserBean
import com.dalriro.reader.ui.base.BaseFragment
import com.dalriro.reader.ui.dialogfragment.UserCommentDialogFragment
import com.dalriro.reader.ui.fragment.PersonalFragment
import com.dalriro.reader.ui.fragment.ReadFragment
import com.dalriro.reader.widget.CustomViewPager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * 主页面
 */
class MainActivity : MvpActivity<AccountPresenter>(), AccountView, BaseFragment.DataPasser,
    SexChooseDialog.SexChooseCallback {

    /**
     * Set only when showSexDialog shows the chooser. It is dismissed in onPause, and its context
     * is reused by the privacy dialog.
     */
    private var sexDialog: SexChooseDialog? = null

    /**
     * Tab entities, filled in the same order as fragmentList so that tab i and page i always
     * match.
     */
    private val tabs by lazy { ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() }
    // After a recreation the pager shows the tabs it restored, so those are the ones kept here.
    private val mReadFragment by lazy { supportFragmentManager.fragments.filterIsInstance<ReadFragment>().firstOrNull() ?: ReadFragment() }
    private val mBookFragment by lazy { supportFragmentManager.fragments.filterIsInstance<BookFragment>().firstOrNull() ?: BookFragment() }
    private val mPersonalFragment by lazy { supportFragmentManager.fragments.filterIsInstance<PersonalFragment>().firstOrNull() ?: PersonalFragment() }

    // Fragment 列表
    private lateinit var fragmentList: MutableList<BaseFragment>
    /**
     * Built in initTabs, so reading it before initView runs throws.
     */
    private lateinit var viewPagerAdapter: MainPagerAdapter
    
    /**
     * Read or generated in initListener and passed to loadPreUser in onResume.
     */
    private var uniqueId: String? = null
    /**
     * Starting at 0 means the first back press always shows the toast rather than finishing.
     */
    private var lastBackPressTime: Long = 0
    /**
     * When true, the splash handler skips the sex chooser. It is set even when the link has no
     * target URI.
     */
    private var fbLinkReceived = false
    /**
     * Lets handleUri act on only one URI per activity, whether it comes from the intent or from
     * the deferred link.
     */
    private var deepLinkHandled = false
    /**
     * Holds the book id from the launch extra or from a deep link path segment, and is sent to the
     * presenter with loadPreUser.
     */
    private var extraBookId: String? = null
    /**
     * Created on first lookup by getCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = R.layout.activity_base_tab

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)

        // The fetch is asynchronous. Because of deepLinkHandled, whichever of this callback and
        // the intent data below reaches handleUri first is the only one acted on.
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this, getString(R.string.facebook_app_id), object : com.facebook.applinks.AppLinkData.CompletionHandler {
            override fun onDeferredAppLinkDataFetched(appLinkData: com.facebook.applinks.AppLinkData?) {
                if (appLinkData != null) {
                    fbLinkReceived = true
                    appLinkData.targetUri?.let { handleUri(it) }
                }
            }
        })

        // The extra is kept even when the detail screen is opened here, so loadPreUser still
        // receives it.
        extraBookId = intent.getStringExtra("extra_book_id").also { bookId ->
            if (bookId != null) BookDetailActivity.startActivity(this, null, bookId)
        }

        intent.data?.let { handleUri(it) }
    }

    override fun initView() {
        super.initView()
        StatusBarUtils.enterImmersiveStickyMode(this)
        initTabs()
    }

    override fun initListener() {
        super.initListener()

        val sharedPref = this.sharedPref
        // A token is requested only when none is stored, and it is saved only on success with a
        // non-empty value; syncPushToken reads it later.
        if (sharedPref.getString("pref_firebase_token", null) == null) {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result?.token
                    if (!TextUtils.isEmpty(token)) {
                        sharedPref.edit().putString("pref_firebase_token", token).apply()
                    }
                }
            }
        }

        val prefsManager = PrefsManager.getInstance()!!
        if (TextUtils.isEmpty(prefsManager.getString("pref_ip"))) {
            // The IP lookup runs off the main thread. An empty result is not stored, so the lookup
            // repeats the next time this runs.
            Thread {
                val fetchedIp = PublicIpFetcher.fetchIp(this, 0)
                if (!TextUtils.isEmpty(fetchedIp)) {
                    PrefsManager.getInstance()!!.putString("pref_ip", fetchedIp)
                }
            }.start()
        }

        // Generated once and persisted, so later launches reuse the same id.
        uniqueId = prefsManager.getString("unique_id")
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString()
            prefsManager.putString("unique_id", uniqueId!!)
        }

        // A stored user is published to AppConfig before the presenter refreshes it. With no
        // stored user, onResume calls loadPreUser instead.
        BookRepository.getInstance().getUserBean()?.let { user ->
            AppConfig.currentUser = user
            presenter?.loadUserInfo(user.id)
        }
    }

    // 按 id 缓存查找到的 View
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A null from findViewById is cached too, but get returns null for it as well, so a
        // missing view is looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun createPresenter(): AccountPresenter = AccountPresenterImpl()

    /**
     * Stores the user globally and locally, then tries uploading the push token now that a user id
     * exists.
     */
    override fun showUser(bean: UserBean) {
        AppConfig.currentUser = bean
        BookRepository.getInstance().saveUserBean(bean)
        syncPushToken()
    }

    override fun setEditMode(editing: Boolean) {
        AppConfig.editing = editing

        (getCachedView(ResourceIds.tabLayout) as CommonTabLayout).let {
            // While editing, the tab bar is hidden and the edit button turned off.
            if (editing) {
                getReadFragment().updateEditButton(false)
                it.visibility = View.GONE
            } else {
                getReadFragment().updateEditButton(true)
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun showError(errorCode: Int, errorMsg: String) {
        Toast.makeText(this, StringUtils.convertChinese(errorMsg), Toast.LENGTH_LONG).show()
    }

    /**
     * Sends message 0 again so the splash handler re-reads the stored sex; once a sex is stored,
     * the handler hides the splash instead of offering the dialog.
     */
    override fun onSexChosen(sex: String) {
        handler.sendEmptyMessage(0)
        getBookFragment().selectGenderTab(sex)
    }

    private fun getBookFragment(): BookFragment = mBookFragment
    private fun getReadFragment(): ReadFragment = mReadFragment
    private fun getPersonalFragment(): PersonalFragment = mPersonalFragment
    private fun getTabEntities(): ArrayList<com.flyco.tablayout.listener.CustomTabEntity> = tabs

    /**
     * Index 1 is the book-mall tab, the second of the three added in initTabs.
     */
    private val startTabIndex = 1

    /**
     * Fragments and tab entities are added in pairs; the pager index and tab index depend on both
     * lists keeping the same order.
     */
    private fun initTabs() {
        fragmentList = ArrayList()
        fragmentList.clear()
        getTabEntities().clear()
        
        // 强制按固定顺序添加 Fragment
        fragmentList.add(getReadFragment())
        getTabEntities().add(TabEntity(getString(R.string.recommend_bookshelf), R.mipmap.ic_bookshelf_selected, R.mipmap.ic_bookshelf_normal))
        
        fragmentList.add(getBookFragment())
        getTabEntities().add(TabEntity(getString(R.string.recommend_bookmall), R.mipmap.ic_bookstore_selected, R.mipmap.ic_bookstore_normal))
        
        fragmentList.add(getPersonalFragment())
        getTabEntities().add(TabEntity(getString(R.string.recommend_mine), R.mipmap.ic_mine_selected, R.mipmap.ic_mine_normal))
        
        // FragmentPagerAdapter calls getItem only when no fragment is already attached for that
        // position. After recreation the restored fragments are shown, which is why the lazy
        // getters look them up first.
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, fragmentList)
        getCachedView(ResourceIds.flContainer)!!.apply {
            val vp = this as CustomViewPager
            vp.adapter = viewPagerAdapter
        }
        
        getCachedView(ResourceIds.tabLayout)!!.apply {
            val tab = this as CommonTabLayout
            tab.setTabData(getTabEntities())
        }
        
        getCachedView(ResourceIds.flContainer)!!.apply {
            val vp = this as CustomViewPager
            // A limit of 2 or more keeps all three pages alive from any position, so switching
            // tabs never tears down a fragment.
            vp.offscreenPageLimit = 3 // 强制屏幕外缓存 Fragment
        }
        
        getCachedView(ResourceIds.tabLayout)!!.apply {
            val tab = this as CommonTabLayout
            // Tab taps move the pager, and the page listener below moves the tab on swipes,
            // keeping both in step.
            tab.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    (getCachedView(ResourceIds.flContainer) as CustomViewPager).currentItem = position
                }
                
                override fun onTabReselect(position: Int) {
                }
            })
        }
        
        (getCachedView(ResourceIds.flContainer) as CustomViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                (getCachedView(ResourceIds.tabLayout) as CommonTabLayout).currentTab = position
            }
        })
        
        (getCachedView(ResourceIds.flContainer) as CustomViewPager).currentItem = startTabIndex

        // The splash message fires at 2000 ms and the sex dialog is posted 500 ms after that,
        // about 2500 ms; the privacy dialog at 2800 ms therefore comes after it and uses the
        // sex dialog's context while it is attached (onPause dismisses it), else the activity.
        handler.sendEmptyMessageDelayed(0, 2000)
        // The dialog is posted only when PrivacyPrefs.isPrivacyAgreed returns true. The
        // isStateSaved check prevents showing a fragment after state has been saved, which would
        // throw IllegalStateException.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            // This delay uses its own Handler, not the handler field, so onDestroy's removal does
            // not cancel it.
            Handler().postDelayed({
                val context = sexDialog?.context ?: this@MainActivity
                if (!supportFragmentManager.isStateSaved) PrivacyDialog(context).show(supportFragmentManager, "PrivacyDialog")
            }, 2800)
        }
    }

    override fun onBackPressed() {
        // Example: a press at 10000 ms shows the toast and records the time. A press at 11500 ms
        // gives 1500 ≤ 2000 and finishes, while one at 12500 ms shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.exit_program, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * The back key is consumed here so the two-press rule in onBackPressed is the only back
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = if (keyCode == KeyEvent.KEYCODE_BACK) {
        onBackPressed()
        true
    } else {
        super.onKeyDown(keyCode, event)
    }

    private class MainPagerAdapter(
        private val manager: FragmentManager, 
        private val fragments: List<BaseFragment>
    ) : androidx.fragment.app.FragmentPagerAdapter(manager) {
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
    }

    override fun onDestroy() {
        super.onDestroy()
        // The splash message must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        // Clears the companion flag shared by all instances.
        running = false
    }

    override fun onPause() {
        super.onPause()
        sexDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume until a user has been saved, sending the unique id and any book id.
        if (BookRepository.getInstance().getUserBean() == null) {
            presenter?.loadPreUser(0, uniqueId, extraBookId)
        }
        checkUserComment()
    }

    private fun checkUserComment() {
        // Repository reads run on a worker thread and the dialog is shown through runOnUiThread.
        // Any failure, such as a date that will not parse, is caught and printed.
        Thread {
            try {
                if (!isFinishing && sharedPref.getBoolean("pref_user_comment", true)) {
                    // A missing or non-numeric pay counts as 0.0. For example, "600" passes the
                    // check below, while "500" does not.
                    val pay = AppConfig.currentUser?.pay?.toDoubleOrNull() ?: 0.0
                    if (pay > 500) {
                        val openTimeRecord = BookRepository.getInstance().getActivityRecordByType(1)
                        val readTimeRecord = BookRepository.getInstance().getActivityRecordByType(1000)

                        // With no type-1000 record, the dialog needs a type-1 record whose
                        // readTime is above 5. Otherwise it needs more than 7 days (604,800,000
                        // ms, which fits in an Int) since that record's time.
                        if (readTimeRecord == null) {
                            if (openTimeRecord != null && openTimeRecord.readTime > 5) {
                                runOnUiThread { UserCommentDialogFragment().show(supportFragmentManager, "userComment") }
                            }
                        } else {
                            // Parsed with the default locale and time zone; text in another format
                            // throws and is caught below.
                            val readTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(readTimeRecord.time)
                            if (Date().time - readTime.time > 7 * 24 * 60 * 60 * 1000) {
                                runOnUiThread { UserCommentDialogFragment().show(supportFragmentManager, "userComment") }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun handleUri(uri: Uri) {
        try {
            if (!deepLinkHandled) {
                // The flag is set before any check, so even a non-matching or failing URI uses up
                // the single chance.
                deepLinkHandled = true
                val scheme = uri.scheme
                val host = uri.host
                // These are substring checks, so any scheme containing "rmsc" and any host
                // containing "book_detail" match.
                if (scheme != null && host != null && scheme.contains("rmsc") && host.contains("book_detail")) {
                    // A URI with no path segments gives no id, so the deep link is asked for.
                    extraBookId = uri.pathSegments.getOrNull(0)
                    if (extraBookId != null) {
                        // The first path segment is trimmed and normalized before the detail
                        // screen opens with the deep-link flag set.
                        BookDetailActivity.startActivityWithDeeplink(
                            this, null, StringUtils.normalizeBookId(extraBookId!!.trim()), true
                        )
                    } else {
                        presenter?.loadDeepLink(AppConfig.currentUser?.id, "10000000")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads only when the "pref_token_exist" flag is unset, a user id is known and a Firebase
     * token is stored.
     */
    private fun syncPushToken() {
        val isSynced = sharedPref.getBoolean("pref_token_exist", false)
        val firebaseToken = sharedPref.getString("pref_firebase_token", null)
        if (!isSynced && AppConfig.currentUser?.id != null && firebaseToken != null) {
            presenter?.uploadFirebaseToken(AppConfig.currentUser?.id, firebaseToken)
        }
    }

    // 启动页结束：尚未选择性别时弹出选择框，否则隐藏启动图
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        // The base dispatch runs first; the splash logic then handles message 0, which comes from
        // the 2000 ms delay and from onSexChosen.
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what == 0) {
                val prefsManager = PrefsManager.getInstance()!!
                // The chooser is offered only when no sex is stored and no Facebook deferred link
                // arrived. Otherwise the screen leaves immersive mode and the splash view is
                // hidden.
                if (TextUtils.isEmpty(prefsManager.getString("sex")) && !fbLinkReceived) {
                    showSexDialog()
                } else {
                    StatusBarUtils.exitImmersiveStickyMode(this@MainActivity)
                    (getCachedView(ResourceIds.splashImg) as FrameLayout).setBackgroundColor(resources.getColor(R.color.transparent))
                    (getCachedView(ResourceIds.splashImg) as FrameLayout).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sex is checked again because the preference may have been set since the message was sent.
     * The dialog is posted 500 ms later on the pager, and not at all once the activity is
     * finishing.
     */
    private fun showSexDialog() {
        val prefsManager = PrefsManager.getInstance()!!
        if (TextUtils.isEmpty(prefsManager.getString("sex"))) {
            val viewPager = getCachedView(ResourceIds.flContainer) as CustomViewPager
            viewPager.postDelayed({
                if (!isFinishing) {
                    try {
                        sexDialog = SexChooseDialog()
                        sexDialog?.show(supportFragmentManager, "sexDialog")
                    } catch (e: IllegalStateException) {
                        // If show throws, for example after state is saved, "none" is stored.
                        // onSexChosen then resends message 0, which now finds a sex and hides the
                        // splash.
                        PrefsManager.getInstance()?.putString("sex", "none")
                        onSexChosen("none")
                    }
                }
            }, 500)
        }
    }

    /**
     * The running flag is shared by every instance of this activity.
     */
    companion object {
        var running = false
        private val PERMISSIONS = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }
}
