/*
 * Holds a presenter's attached view and its RxJava subscriptions. attach stores the view,
 * addDisposable collects subscriptions, and detach drops the view reference and clears every
 * collected subscription.
 */
package com.dalriro.reader.ui.base

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.mvp.MvpView
import app.mvp.Presenter
import com.dalriro.reader.App
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxPresenter<T : MvpView> : Presenter<T> {

    @JvmField protected var view: T? = null
    protected fun getView(): T? = view
    protected var disposables: CompositeDisposable? = null
    protected var className = javaClass.simpleName

    protected fun addDisposable(disposable: Disposable?) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        // Null disposables are ignored here, whereas BaseActivity.addDisposable throws on them.
        if (disposable != null) {
            disposables?.add(disposable)
        }
    }


    override fun attach(view: T?) {
        this.view = view
    }

    protected val sharedPref: SharedPreferences by lazy {
        // Uses the application context, so it does not depend on any attached view.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext())
    }


    protected fun clearDisposables() {
        // clear disposes the held subscriptions but leaves the container usable, so a presenter
        // attached again can add new ones.
        disposables?.clear()
    }

    override fun detach() {
        view = null
        clearDisposables()
    }
}
