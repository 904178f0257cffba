/*
 * Shows the user's login id, nickname, level and avatar, and starts three flows that return
 * through onActivityResult: picking an avatar (code 100), editing the nickname (code 101) and
 * logging in (code 102). Avatar and nickname changes go to the ProfilePresenter. Its showProfile
 * callback routes the updated bean back into showUser, which also replaces the held user. The user
 * survives recreation because onSaveInstanceState stores it under EXTRA_USER and initArgs reads it
 * back.
 */
package com.dalriro.reader.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConfig
import app.core.ResourceIds
import app.core.common.album.AlbumEngine
import app.book.presenter.UserProfilePresenter
import app.presenter.contract.ProfilePresenter
import app.presenter.contract.ProfileView
import app.mvp.MvpActivity
import app.net.ip.ImageLoader
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.EasyPhotos
import com.bumptech.glide.Glide
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.UserBean
import de.hdodenhof.circleimageview.CircleImageView

class UserInfoActivity : MvpActivity<ProfilePresenter>(), ProfileView {

    /**
     * May be null; showUser then sets every text field to null.
     */
    private var user: UserBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        super.initData()

        findViewById<ConstraintLayout>(ResourceIds.user_cl_avatar).setOnClickListener {
            // The album result arrives in onActivityResult under request code 100.
            EasyPhotos.createAlbum(this, false, AlbumEngine.getInstance()).start(100)
        }

        findViewById<ConstraintLayout>(ResourceIds.user_cl_nickname).setOnClickListener {
            val intent = Intent(this, NicknameActivity::class.java)
            // The 101 branch reads EXTRA_NICKNAME from the result of this activity.
            intent.putExtra(EXTRA_USER, user)
            startActivityForResult(intent, 101)
        }

        findViewById<Button>(ResourceIds.user_btn_login).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivityForResult(intent, 102)
        }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // After recreation the saved bundle wins over the launching intent's extra.
        user = if (bundle != null)
            bundle.getParcelable(EXTRA_USER)
        else
            intent.getParcelableExtra(EXTRA_USER)
    }

    override fun initView() {
        super.initView()
        showUser(user)
    }

    /**
     * Empty, so no loading indicator is shown while the presenter works.
     */
    override fun showLoading() {
    }

    /**
     * 初始化Toolbar
     */
    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.text = getString(R.string.user_info)
    }

    /**
     * 创建 Presenter
     */
    override fun createPresenter(): ProfilePresenter {
        return UserProfilePresenter()
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null
     * when the query yields no cursor. A null uri throws at `!!`, and the moveToFirst result is
     * not checked.
     */
    private fun getRealPathFromUri(uri: Uri?): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, proj, null, null, null)
        cursor?.let {
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            it.moveToFirst()
            val realPath = it.getString(columnIndex)
            it.close()
            return realPath
        }
        return null

    }

    private fun showUser(bean: UserBean?) {
        // Storing the bean here means later avatar and nickname requests use its id.
        this.user = bean

        findViewById<TextView>(ResourceIds.mUserTvId).text = user?.login_id

        findViewById<TextView>(ResourceIds.mTvUserNickname).text = user?.username

        findViewById<TextView>(ResourceIds.mTvUserLevel).text = user?.level_name

        ImageLoader.loadAvatar(
            this, user?.avatar,
            findViewById<CircleImageView>(
                ResourceIds.user_iv_avatar)
        )
    }

    override fun showProfile(userBean: UserBean) {
        showUser(userBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                100 -> {
                    // The cast throws if data or the extra is null, and photos[0] throws if the
                    // list is empty.
                    val photos = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") as ArrayList<Photo>
                    // The chosen image is displayed before the presenter uploads it.
                    Glide.with(this).load(photos[0].uri).into(
                        findViewById<CircleImageView>(
                            ResourceIds.user_iv_avatar
                        )
                    )
                    // A null user passes a null id to the presenter.
                    presenter.updateAvatar(user?.id, getRealPathFromUri(photos[0].uri))
                }
                101 -> {
                    // `!!` throws if the nickname screen returns RESULT_OK without data.
                    val nickname = data!!.getStringExtra(EXTRA_NICKNAME)
                    presenter.updateProfile(user?.id, nickname)
                }
                102 -> {
                    // After login the user is taken from AppConfig, not from the result intent.
                    user = AppConfig.currentUser
                    showUser(user)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with initArgs, which reads this key from the restored bundle.
        outState.putParcelable(EXTRA_USER, user)
    }

    companion object {
        const val EXTRA_USER = "EXTRA_USER"
        const val EXTRA_NICKNAME = "EXTRA_NICKNAME"
    }
}
