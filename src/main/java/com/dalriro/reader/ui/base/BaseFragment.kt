/*
 * Gives every fragment a shared lifecycle: it inflates getLayoutId into rootView, then, once the
 * view exists, calls initArgs, initViews, initData and bindListeners in that order. On attach it
 * casts the host context to DataPasser, so every host activity must implement that interface.
 * onDestroyView empties cachedViews.
 */
package com.dalriro.reader.ui.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import java.util.HashMap

/**
 * 描述　: Fragment基类
 */
abstract class BaseFragment : Fragment() {

    protected var rootView: View? = null
    protected lateinit var dataPasser: DataPasser
    protected var className = javaClass.simpleName
    protected var cachedViews: HashMap<*, *>? = null
    protected abstract fun getLayoutId(): Int

    protected val sharedPref: SharedPreferences by lazy {
        // requireContext throws if this is first read while the fragment is not attached.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement DataPasser.
        dataPasser = context as DataPasser
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false).apply { this@BaseFragment.rootView = this }
    }

    protected open fun bindListeners() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initArgs(savedInstanceState)
        initViews(savedInstanceState)
        initData()
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    open fun clearCachedViews() {
        cachedViews?.clear()
    }

    open fun initData() {

    }


    open fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Not open, so subclasses cannot override it, and this empty body is what runs.
     */
    fun initArgs(savedInstanceState: Bundle?) {

    }

    /**
     * Lets a fragment tell its host whether its list is in edit mode.
     */
    interface DataPasser {
        fun setEditMode(editMode: Boolean)
    }
}
