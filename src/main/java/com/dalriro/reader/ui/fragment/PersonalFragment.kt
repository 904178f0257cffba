/*
 * Shows the account screen, switching between a logged-in panel and a login prompt, and routes
 * each menu entry to its activity. onResume reads the stored user from BookRepository. A user with
 * isRegister equal to 1 gets the logged-in panel and a presenter request for fresh data, which
 * returns through showUser. showUser updates AppConfig.currentUser, the local field and storage
 * before redrawing. The account-bound entries instead check AppConfig.currentUser for an
 * isRegister other than 0 and send anyone else to login, so the two checks read different sources
 * with different conditions. Sharing goes through a Facebook ShareDialog whose results reach the
 * registered callback only when onActivityResult forwards them to mCallBackManager.
 */
package com.dalriro.reader.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.AccountPresenterImpl
import app.presenter.contract.AccountPresenter
import app.presenter.contract.AccountView
import app.mvp.MvpFragment
import app.net.ip.ImageLoader
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.gcssloop.widget.RCImageView
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.UserBean
import com.dalriro.reader.ui.activity.BuyHistoryActivity
import com.dalriro.reader.ui.activity.CheckActivity
import com.dalriro.reader.ui.activity.FeedbackActivity
import com.dalriro.reader.ui.activity.GiftHistoryActivity
import com.dalriro.reader.ui.activity.LoginActivity
import com.dalriro.reader.ui.activity.ReadHistoryActivity
import com.dalriro.reader.ui.activity.RechargeActivity
import com.dalriro.reader.ui.activity.RechargeDoubleActivity
import com.dalriro.reader.ui.activity.RechargeHistoryActivity
import com.dalriro.reader.ui.activity.SettingActivity
import com.dalriro.reader.ui.activity.UserInfoActivity
import de.hdodenhof.circleimageview.CircleImageView

class PersonalFragment : MvpFragment<AccountPresenter>(), AccountView {

    /**
     * Created on first access, which is the registerCallback call in initViews.
     */
    private val mCallBackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Built from the hosting activity when first accessed in initViews. Building it before attach
     * would pass a null activity.
     */
    private val mShareDialog by lazy { ShareDialog(activity) }
    /**
     * The last user loaded from storage or the presenter. It may be null, and it is passed as-is
     * to UserInfoActivity.
     */
    private var user: UserBean? = null

    override fun createPresenter(): AccountPresenter = AccountPresenterImpl()

    /**
     * Registered users go to recharge and everyone else to login. Three views share this: the
     * recharge row, the recharge label and the coin amount.
     */
    private fun recharge() {
        val currentUser = AppConfig.currentUser
        if (currentUser != null && currentUser.isRegister != 0) {
            val intent = Intent(context, RechargeActivity::class.java)
            startActivity(intent)
        } else {
            toLogin()
        }
    }

    /**
     * Same gate as recharge, shared by the check-in row, label and icon.
     */
    private fun checkIn() {
        val currentUser = AppConfig.currentUser
        if (currentUser != null && currentUser.isRegister != 0) {
            val intent = Intent(context, CheckActivity::class.java)
            startActivity(intent)
        } else {
            toLogin()
        }
    }

    private fun toLogin() {
        val intent = Intent(context, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Reads name, coins and avatar from the user field, so callers must set that field first, as
     * showUser and onResume do.
     */
    private fun showLoggedIn() {
        requireView().findViewById<ConstraintLayout>(ResourceIds.person_rl_login).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ResourceIds.person_rl_unlogin).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.person_tv_name).text = user?.username
        requireView().findViewById<TextView>(ResourceIds.person_tv_coin_amount).text = user?.money
        ImageLoader.loadAvatar(requireContext(), user?.avatar, requireView().findViewById<CircleImageView>(ResourceIds.person_iv_avatar))
    }

    override fun getLayoutId(): Int = R.layout.fragment_personal

    override fun initData() {
        super.initData()
        // Settings, the login prompt and reading history open without any login check.
        requireView().findViewById<TextView>(ResourceIds.person_tv_setting).setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_rl_unlogin).setOnClickListener {
            val intent = Intent(context, LoginActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_read_history).setOnClickListener {
            val intent = Intent(context, ReadHistoryActivity::class.java)
            startActivity(intent)
        }
        // Recharge history, purchases, feedback, double recharge and gift history repeat the same
        // registered-user gate inline.
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_recharge_history).setOnClickListener {
            val currentUser = AppConfig.currentUser
            if (currentUser != null && currentUser.isRegister != 0) {
                val intent = Intent(context, RechargeHistoryActivity::class.java)
                startActivity(intent)
            } else {
                toLogin()
            }
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_buy_history).setOnClickListener {
            val currentUser = AppConfig.currentUser
            if (currentUser != null && currentUser.isRegister != 0) {
                val intent = Intent(context, BuyHistoryActivity::class.java)
                startActivity(intent)
            } else {
                toLogin()
            }
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_feedback).setOnClickListener {
            val currentUser = AppConfig.currentUser
            if (currentUser != null && currentUser.isRegister != 0) {
                val intent = Intent(context, FeedbackActivity::class.java)
                startActivity(intent)
            } else {
                toLogin()
            }
        }
        requireView().findViewById<RCImageView>(ResourceIds.person_iv_recharge_double).setOnClickListener {
            val currentUser = AppConfig.currentUser
            if (currentUser != null && currentUser.isRegister != 0) {
                val intent = Intent(context, RechargeDoubleActivity::class.java)
                startActivity(intent)
            } else {
                toLogin()
            }
        }
        // The avatar and the name both open the profile with whatever user is held, including
        // null, and neither is gated.
        requireView().findViewById<CircleImageView>(ResourceIds.person_iv_avatar).setOnClickListener {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("EXTRA_USER", user)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(ResourceIds.person_tv_name).setOnClickListener {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("EXTRA_USER", user)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_share).setOnClickListener {
            // When the dialog cannot show link content the tap does nothing.
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val content = ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dalriro.reader")).build()
                mShareDialog.show(content)
            }
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_recharge).setOnClickListener {
            recharge()
        }
        requireView().findViewById<TextView>(ResourceIds.person_tv_recharge).setOnClickListener {
            recharge()
        }
        requireView().findViewById<TextView>(ResourceIds.person_tv_coin_amount).setOnClickListener {
            recharge()
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_check).setOnClickListener {
            checkIn()
        }
        requireView().findViewById<TextView>(ResourceIds.person_tv_check).setOnClickListener {
            checkIn()
        }
        requireView().findViewById<ImageView>(ResourceIds.person_iv_check).setOnClickListener {
            checkIn()
        }
        requireView().findViewById<LinearLayout>(ResourceIds.person_ll_gift_history).setOnClickListener {
            val currentUser = AppConfig.currentUser
            if (currentUser != null && currentUser.isRegister != 0) {
                // A detached fragment has no activity, so the tap is dropped.
                activity?.let { act ->
                    GiftHistoryActivity.start(act)
                }
            } else {
                toLogin()
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Only a success shows a localized message. Cancel and error show fixed text.
        mShareDialog.registerCallback(mCallBackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                Toast.makeText(activity, "onCancel", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException) {
                Toast.makeText(activity, "onError", Toast.LENGTH_SHORT).show()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding here is what lets the share callback registered in initViews receive its
        // result.
        mCallBackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Errors are ignored, so the panel drawn by onResume stays as it was.
     */
    override fun showError(code: Int, msg: String) {
    }

    /**
     * The order matters: the global user, the field and storage are all set before showLoggedIn
     * reads the field.
     */
    override fun showUser(userBean: UserBean) {
        AppConfig.currentUser = userBean
        user = userBean
        BookRepository.getInstance().saveUserBean(userBean)
        showLoggedIn()
    }

    override fun onResume() {
        super.onResume()
        val userBean = BookRepository.getInstance().getUserBean()
        user = userBean
        if (userBean != null && userBean.isRegister == 1) {
            showLoggedIn()
            // The answer arrives through showUser, which stores it and redraws the panel.
            presenter?.loadUserInfo(user?.id)
        } else {
            // Users who are missing or not registered see the login prompt, and no request is
            // made.
            requireView().findViewById<LinearLayout>(ResourceIds.person_rl_unlogin).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ResourceIds.person_rl_login).visibility = View.GONE
        }
    }
}
