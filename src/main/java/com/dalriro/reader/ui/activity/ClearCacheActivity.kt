/*
 * Shows three cache sizes (app-wide, book files, image disk cache) and lets the user clear each
 * one by tapping its row. initView fills the three size labels from CacheManager when the screen
 * is built. initData wires each row's click to a CacheManager clear call, then writes a fixed zero
 * into the matching label. The two directories are lazy, so they are resolved on first use while
 * the activity has its context.
 */
package com.dalriro.reader.ui.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.AppConfig
import app.core.ResourceIds
import app.net.ip.CacheManager
import com.dalriro.reader.R
import com.dalriro.reader.ui.base.BaseActivity
import java.io.File

class ClearCacheActivity : BaseActivity() {

    // 图片缓存目录
    private val mFileImg by lazy { File(baseContext.cacheDir.path + File.separator + "image_manager_disk_cache") }
    // 书籍缓存目录
    private val mFileBook by lazy { File(AppConfig.cacheDir) }

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_cache
    }

    override fun initData() {
        super.initData()
        findViewById<RelativeLayout>(ResourceIds.rl_clear_app_cache).setOnClickListener {
            CacheManager.clearAllCache(this)
            // The label is set to a constant string instead of being measured again through
            // CacheManager.
            findViewById<TextView>(ResourceIds.tv_app_cache_size).text = "0.0MB"
        }

        findViewById<RelativeLayout>(ResourceIds.rl_clear_book_cache).setOnClickListener {
            CacheManager.clearFileCache(this, mFileBook)
            findViewById<TextView>(ResourceIds.tv_book_cache_size).text = "0.0MB"
        }

        findViewById<RelativeLayout>(ResourceIds.rl_clear_img_cache).setOnClickListener {
            CacheManager.clearFileCache(this, mFileImg)
            findViewById<TextView>(ResourceIds.tv_img_cache_size).text = "0.0MB"
        }
    }

    override fun initView() {
        super.initView()
        //计算缓存大小
        findViewById<TextView>(ResourceIds.tv_app_cache_size).text = CacheManager.getCacheSize(this)
        // Book and image sizes are measured per directory, while the app-wide label uses
        // getCacheSize with no directory.
        findViewById<TextView>(ResourceIds.tv_book_cache_size).text = CacheManager.getTotalCacheSize(this,mFileBook)
        findViewById<TextView>(ResourceIds.tv_img_cache_size).text = CacheManager.getTotalCacheSize(this,mFileImg)
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.let {
            // 清除缓存
            it.setText(R.string.setting_clear_cache)
        }
    }

}
