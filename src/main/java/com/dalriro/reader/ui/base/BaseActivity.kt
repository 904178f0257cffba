/*
 * Gives every activity a fixed setup sequence in onCreate: it sets the layout from getLayoutId,
 * reads arguments, wires the toolbar if the layout has one, binds views with ButterKnife, then
 * calls initView, initData and initListener in that order. Subclasses override those empty hooks
 * and onToolbarReady. RxJava subscriptions registered through addDisposable are disposed in
 * onDestroy, after the ButterKnife binding is released.
 */
package com.dalriro.reader.ui.base

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dalriro.reader.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {

    private var unbinder: Unbinder? = null

    protected var toolbar: Toolbar? = null
    protected var toolbarTitle: TextView? = null

    /**
     * 管理 rxjava
     */
    protected var disposables: CompositeDisposable? = null
    @JvmField protected var className = javaClass.simpleName

    /**
     * The container is created on first use; a null disposable throws NullPointerException because
     * of the non-null assertion.
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(disposable!!)
    }

    protected abstract fun getLayoutId(): Int

    protected val sharedPref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    protected fun findToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    /**
     * 初始化一些数据
     */
    protected open fun initData() {

    }

    /**
     * 获取传递的参数
     */
    protected open fun initArgs(savedInstanceState: Bundle?) {

    }

    /**
     * Runs before ButterKnife.bind, so it looks up views with findViewById; if the layout has no
     * R.id.toolbar, neither initActionBar nor onToolbarReady is called.
     */
    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbar?.let {
            initActionBar(it)
            onToolbarReady(it, toolbarTitle)
        }
    }

    protected open fun initView() {

    }

    protected open fun initListener() {

    }

    /**
     * toolbar 存在时调用
     *
     * @param toolbar
     */
    protected open fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {

    }

    /**
     * 初始化toolbar
     *
     * @param toolbar
     */
    protected fun initActionBar(toolbar: Toolbar?): ActionBar? {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        // Reads the toolbar field rather than the parameter, so the field must already be set
        // (initToolbar sets it first) or this throws NullPointerException.
        this.toolbar!!.setNavigationOnClickListener { finish() }
        return actionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("NewLog", "$className ========== onCreate")
        // Must come before initToolbar and ButterKnife.bind, because both look up views in this
        // inflated layout.
        setContentView(getLayoutId())

        initArgs(savedInstanceState)
        initToolbar()

        unbinder = ButterKnife.bind(this)
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The unbinder is assigned in onCreate; the assertion assumes onCreate reached the bind
        // call.
        unbinder!!.unbind()

        // Stays null and is skipped if addDisposable was never called.
        disposables?.dispose()
    }
}
