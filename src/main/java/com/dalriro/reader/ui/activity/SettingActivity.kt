/*
 * Runs the settings screen: it shows the app version and cache size, opens the two privacy
 * agreement pages, clears the cache, logs the user out and edits the reading conversion type.
 * initView reads convertType from the shared ReadSettingManager before setupConvertTypeSpinner
 * uses it to preselect the spinner. Each later spinner choice is written back to both the manager
 * and the field. Logout takes effect in several stores in turn: the repository's user record,
 * AppConfig.currentUser, then the shared preferences and the Firebase instance ID on a background
 * thread. The logout button's visibility follows whether AppConfig.currentUser holds a login_id.
 */
package com.dalriro.reader.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import app.core.AppConfig
import app.core.ResourceIds
import app.net.ip.CacheManager
import app.core.common.util.VersionHelper
import com.google.firebase.iid.FirebaseInstanceId
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.local.ReadSettingManager
import com.dalriro.reader.ui.base.BaseActivity

class SettingActivity : BaseActivity() {
    /**
     * The singleton is fetched on first use, which is initView's call to getSettingManager.
     */
    private val settingManagerLazy by lazy { ReadSettingManager.getInstance() }

    /**
     * This is a position in R.array.conversion_type_array. It must be loaded in initView before
     * the spinner's setSelection reads it.
     */
    private var convertType = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        super.initData()
        findViewById<RelativeLayout>(ResourceIds.setting_rl_privacy_agreement1).setOnClickListener {
            WebViewActivity.start(
                this@SettingActivity,
                getString(R.string.privacy_agreement1),
                ""
            )
        }
        findViewById<RelativeLayout>(ResourceIds.setting_rl_privacy_agreement).setOnClickListener {
            WebViewActivity.start(
                this@SettingActivity,
                getString(R.string.privacy_agreement),
                ""
            )
        }
        findViewById<TextView>(ResourceIds.setting_tv_logout).setOnClickListener {
            AlertDialog.Builder(this@SettingActivity).setTitle(R.string.setting_confirm_logout)
                .setPositiveButton(
                    R.string.confirm
                ) { dialog, which ->
                    dialog.dismiss()

                    // The stored user record is deleted before the in-memory user is cleared, so
                    // neither source still reports a login afterwards.
                    BookRepository.getInstance().deleteUserBean()
                    Toast.makeText(this, R.string.setting_logout, Toast.LENGTH_SHORT).show()

                    AppConfig.currentUser = null

                    // FirebaseInstanceId.deleteInstanceId blocks, so it and the preference writes
                    // run off the main thread. The dialog does not wait for them to finish.
                    Thread {
                        sharedPref.edit()
                            .putBoolean("pref_token_exist", false).apply()
                        sharedPref.edit()
                            .putString("pref_firebase_token", null).apply()
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                    }.start()

                    // This runs just after currentUser is set to null, so the logout button is
                    // hidden at once.
                    updateLogoutVisibility()
                }
                .setNegativeButton(R.string.cancel,DismissClickListener)
                .show()
        }
        findViewById<RelativeLayout>(ResourceIds.setting_rl_clear_cache).setOnClickListener {
            CacheManager.clearAllCache(this@SettingActivity)
            Toast.makeText(
                this@SettingActivity,
                R.string.setting_clear_success,
                Toast.LENGTH_SHORT
            ).show()
            // The label is set to zero directly instead of asking CacheManager to measure the
            // cache again.
            findViewById<TextView>(ResourceIds.setting_tv_cache_size).text = "0.0MB"
        }
    }

    override fun initView() {
        super.initView()
        //获取配置
        val settingManager = getSettingManager()
        // Both `!!` throw if the manager or its convertType is null, which would stop the screen
        // from initialising.
        convertType = settingManager!!.convertType!!

        //初始化设置
        findViewById<TextView>(ResourceIds.setting_tv_version_code).text =
            "V" + VersionHelper.getVersionName(this)
        //计算缓存大小
        try {
            // If the size calculation throws, the error is printed and the label keeps its layout
            // text.
            findViewById<TextView>(ResourceIds.setting_tv_cache_size).text =
                CacheManager.getCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        updateLogoutVisibility()

        setupConvertTypeSpinner()
    }

    /**
     * 初始化Toolbar
     */
    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.settings)
    }

    fun getSettingManager(): ReadSettingManager? {
        return settingManagerLazy
    }

    private fun setupConvertTypeSpinner() {
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.conversion_type_array,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(ResourceIds.more_setting_sc_convert_type).adapter = adapter
        // The stored index is applied before the listener is attached. It must lie within the
        // array's range.
        findViewById<AppCompatSpinner>(ResourceIds.more_setting_sc_convert_type).setSelection(
            convertType
        )
        findViewById<AppCompatSpinner>(ResourceIds.more_setting_sc_convert_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    val settingManager = getSettingManager()
                    // The setting is saved on each selection, so nothing needs writing when the
                    // screen closes.
                    settingManager!!.convertType =
                        position
                    convertType = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    /**
     * This is a stateless singleton shared by every dialog's cancel button. It only dismisses the
     * dialog.
     */
    object DismissClickListener :DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun updateLogoutVisibility(){
        // A user object without a login_id also hides the button. For example,
        // AppConfig.currentUser set but login_id == null leads to GONE.
        if (AppConfig.currentUser!=null && AppConfig.currentUser?.login_id!=null){
            findViewById<TextView>(ResourceIds.setting_tv_logout).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(ResourceIds.setting_tv_logout).visibility = View.GONE
        }
    }
}
