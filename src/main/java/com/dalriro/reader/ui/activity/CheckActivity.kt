/*
 * Runs a welfare screen where the user checks in daily, sees a seven-day streak, and claims coin
 * rewards for reading 30 or 60 minutes, recharging and sharing. Requests go to a CheckInPresenter
 * built by createPresenter, and its answers come back through the CheckInView callbacks, which
 * repaint the streak images, labels and buttons. Rows that BookRepository keeps locally, matched
 * by type and today's date, decide whether the recharge and share buttons claim a reward or start
 * the task. onResume reloads those rows and the claimed flags. onActivityResult passes results to
 * the share callback manager, so a finished share can be recorded.
 */
package com.dalriro.reader.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.Toolbar

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ActivityRecordBean
import com.dalriro.reader.model.readbean.CheckStatusBean
import com.dalriro.reader.model.readbean.CoinActivityBean
import com.dalriro.reader.model.readbean.UserBean

import de.hdodenhof.circleimageview.CircleImageView

import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.UserStatusPresenter
import app.dialog.CheckTipsDialog
import app.mvp.MvpActivity
import app.net.ip.TimeUtils
import app.presenter.contract.CheckInPresenter
import app.presenter.contract.CheckInView

class CheckActivity : MvpActivity<CheckInPresenter>(), CheckInView {
    /**
     * Holds the is_sign value from the most recent showCheckStatus call.
     */
    private var signStatus: Int = 0
    /**
     * Latest reward flags from the presenter. While this is null, applyCoinStatus changes nothing,
     * because every safe-call comparison with 1 is false.
     */
    private var coinActivity: CoinActivityBean? = null
    /**
     * Today's locally stored activity rows, filled by loadActivityRecords.
     */
    private var activityRecords: List<ActivityRecordBean>? = null
    /**
     * Today's type 2 row. When it is non-null, the recharge button claims the reward instead of
     * opening RechargeActivity.
     */
    private var rechargeRecord: ActivityRecordBean? = null
    /**
     * Today's type 3 row, set from the repository or by a successful share. Once it is set, the
     * share button claims instead of sharing.
     */
    private var shareRecord: ActivityRecordBean? = null

    /**
     * Built lazily on first use. The callback registration in initListener and the forwarding in
     * onActivityResult must use this one instance, or share results never reach onSuccess.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Lazily bound to this activity, so the dialog is created only when initListener registers its
     * callback or a share is shown.
     */
    private val shareDialog: ShareDialog by lazy {
        ShareDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check
    }

    /**
     * Marks the first `days` squares as checked. For example, days = 3 sets the images for days 1
     * to 3. Values outside 1..7 match no branch and change nothing. Squares are never switched
     * back to unchecked here.
     */
    override fun showCheckStatus(checkStatusBean: CheckStatusBean) {
        signStatus = checkStatusBean.`is_sign`
        when(checkStatusBean.days) {
            1 -> getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
            2 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
            }
            3 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay3).setImageResource(R.mipmap.ic_checked)
            }
            4 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay3).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay4).setImageResource(R.mipmap.ic_checked)
            }
            5 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay3).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay4).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay5).setImageResource(R.mipmap.ic_checked)
            }
            6 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay3).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay4).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay5).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay6).setImageResource(R.mipmap.ic_checked)
            }
            7 -> {
                getViewById<ImageView>(ResourceIds.mIvDay1).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay2).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay3).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay4).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay5).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay6).setImageResource(R.mipmap.ic_checked)
                getViewById<ImageView>(ResourceIds.mIvDay7).setImageResource(R.mipmap.ic_checked)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // The current user id may be null when no one is signed in. It is passed to the presenter
        // unchanged.
        getViewById<CircleImageView>(ResourceIds.mIvCheckIn).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                presenter.loadCheckInInfo(AppConfig.currentUser?.id)
            }
        })

        // The arguments are the user id, reward type 1 for reading, and the minute threshold 30.
        // showCheckInResult branches on the same type and condition pair.
        getViewById<Button>(ResourceIds.mBtnRead30Mins).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                presenter.submitCheckIn(AppConfig.currentUser?.id, 1, 30)
            }
        })

        getViewById<Button>(ResourceIds.mBtnRead60Mins).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                presenter.submitCheckIn(AppConfig.currentUser?.id, 1, 60)
            }
        })

        // With a type 2 row for today, the tap claims the recharge reward with condition 1.
        // Otherwise it opens RechargeActivity, and coming back runs onResume, which reloads
        // today's rows.
        getViewById<Button>(ResourceIds.mBtnGoRecharge).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (rechargeRecord != null) {
                    presenter.submitCheckIn(AppConfig.currentUser?.id, 2, 1)
                } else {
                    val intent = Intent(this@CheckActivity, RechargeActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        getViewById<Button>(ResourceIds.mBtnGoShare).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Mirrors the recharge button, using type 3. A stored share row turns the tap into
                // a claim.
                if (shareRecord != null) {
                    presenter.submitCheckIn(AppConfig.currentUser?.id, 3, 1)
                } else {
                    // canShow returns false when link content cannot be shown. In that case the
                    // tap does nothing.
                    if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                        val content = ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dalriro.reader"))
                            .build()
                        shareDialog.show(content)
                    }
                }
            }
        })

        // Only onSuccess acts. It stores a type 3 row dated today, so the share is still claimable
        // after the activity is recreated, and it sets shareRecord so the next tap claims instead
        // of sharing again.
        shareDialog.registerCallback(callbackManager, object :
            FacebookCallback<Sharer.Result> {
            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }

            override fun onSuccess(result: Sharer.Result) {
                BookRepository.getInstance().insertActivityRecord(ActivityRecordBean(3, TimeUtils.instance.today()))
                shareRecord = ActivityRecordBean(3, TimeUtils.instance.today())
                getViewById<Button>(ResourceIds.mBtnGoShare).setText(R.string.to_get)
                Toast.makeText(this@CheckActivity, R.string.share_success, Toast.LENGTH_SHORT).show()
            }
        })

        // Tapping the tips text opens the reward rules dialog.
        getViewById<TextView>(ResourceIds.mTvTips).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                showRewardDialog()
            }
        })
    }

    /**
     * Fetches the streak again after a check-in, so showCheckStatus can mark the new day. The
     * check-in label is then greyed out as done.
     */
    override fun showCheckInUser(userBean: UserBean) {
        presenter.getCheckStatus(userBean.id)
        getViewById<TextView>(ResourceIds.mTvCheckIn).setText(R.string.check_done)
        getViewById<TextView>(ResourceIds.mTvCheckIn).setTextColor(resources.getColor(R.color.color_gray))
    }

    /**
     * Fills both reading labels from today's type 1 row. The thresholds are strict: readTime 45
     * shows "done" on the 30 line and 45 on the 60 line, while exactly 30 still shows the count. A
     * row from another day, or no row, shows 0 on both lines.
     */
    override fun initView() {
        super.initView()
        val activityRecordBean = BookRepository.getInstance().getActivityRecordByType(1)
        if (activityRecordBean != null && activityRecordBean.time == TimeUtils.instance.today()) {
            getViewById<TextView>(ResourceIds.mTvReadTime30).setText(getString(R.string.read_time, activityRecordBean.readTime.toString()))
            getViewById<TextView>(ResourceIds.mTvReadTime60).setText(getString(R.string.read_time, activityRecordBean.readTime.toString()))
            if (activityRecordBean.readTime > 30) {
                getViewById<TextView>(ResourceIds.mTvReadTime30).setText(getString(R.string.read_time_done, "30"))
                getViewById<TextView>(ResourceIds.mTvReadTime60).setText(getString(R.string.read_time, activityRecordBean.readTime.toString()))
            }
            if (activityRecordBean.readTime > 60) {
                getViewById<TextView>(ResourceIds.mTvReadTime60).setText(getString(R.string.read_time_done, "60"))
            }
        } else {
            getViewById<TextView>(ResourceIds.mTvReadTime30).setText(getString(R.string.read_time, "0"))
            getViewById<TextView>(ResourceIds.mTvReadTime60).setText(getString(R.string.read_time, "0"))
        }
    }

    /**
     * Both requests use the current user id, which may be null. Their results are painted by the
     * view callbacks in this class.
     */
    override fun initData() {
        super.initData()
        presenter.getCheckStatus(AppConfig.currentUser?.id)
        presenter.getCoinActivityStatus(AppConfig.currentUser?.id)
    }

    /**
     * Keeps the base toolbar setup and only replaces the title. A null title view is skipped.
     */
    override fun onToolbarReady(
        @Nullable toolbar: Toolbar?,
        @Nullable toolbarTitle: TextView?
    ) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.welfare_center)
    }

    /**
     * Supplies UserStatusPresenter as the CheckInPresenter for this screen.
     */
    override fun createPresenter(): CheckInPresenter {
        return UserStatusPresenter()
    }

    /**
     * type matches the second argument of submitCheckIn: 1 is reading, 2 is recharge and 3 is
     * share. For type 1, condition picks the 30- or 60-minute button; any other value changes nothing.
     */
    override fun showCheckInResult(type: Long?, condition: Int?, userBean: UserBean) {
        // A null type matches no branch and leaves every button unchanged. userBean is not read
        // here.
        when(type) {
            1L -> {
                when(condition) {
                    30 -> {
                        getViewById<Button>(ResourceIds.mBtnRead30Mins).setText(getString(R.string.already_get))
                        getViewById<Button>(ResourceIds.mBtnRead30Mins).background = getDrawable(R.drawable.btn_gray_small)
                    }
                    60 -> {
                        getViewById<Button>(ResourceIds.mBtnRead60Mins).setText(getString(R.string.already_get))
                        getViewById<Button>(ResourceIds.mBtnRead60Mins).background = getDrawable(R.drawable.btn_gray_small)
                    }
                }
            }
            2L -> {
                getViewById<Button>(ResourceIds.mBtnGoRecharge).setText(getString(R.string.already_get))
                getViewById<Button>(ResourceIds.mBtnGoRecharge).background = getDrawable(R.drawable.btn_gray_small)
            }
            3L -> {
                getViewById<Button>(ResourceIds.mBtnGoShare).setText(getString(R.string.already_get))
                getViewById<Button>(ResourceIds.mBtnGoShare).background = getDrawable(R.drawable.btn_gray_small)
            }
        }
    }

    override fun hideLoading() {

    }

    /**
     * The non-null assertion throws NullPointerException if the id is missing from the current
     * layout. T is not checked, so a wrong type fails with ClassCastException where the result is
     * used.
     */
    private fun <T : View> getViewById(id: Int): T = findViewById<T>(id)!!

    private fun showRewardDialog() {
        CheckTipsDialog(this).show()
    }

    /**
     * Scans today's rows: type 2 sets rechargeRecord and type 3 sets shareRecord, and a later row
     * of the same type replaces an earlier one. These fields are only set here, never cleared, so
     * a row found once stays in effect while this activity lives.
     */
    private fun loadActivityRecords() {
        activityRecords = BookRepository.getInstance().getActivityRecords(TimeUtils.instance.today())
        activityRecords?.forEach {
            if (it.type == 2L) {
                rechargeRecord = it
            } else if (it.type == 3L){
                shareRecord = it
            }
        }
        if (rechargeRecord != null) {
            getViewById<Button>(ResourceIds.mBtnGoRecharge).setText(R.string.to_get)
        }
        if (shareRecord != null) {
            getViewById<Button>(ResourceIds.mBtnGoShare).setText(R.string.to_get)
        }
        // A reading button appears only once today's reading reaches its threshold, and exactly 30
        // minutes counts. For example, readTime 45 shows the 30-minute button and hides the
        // 60-minute one. With no row for today, visibility stays as laid out.
        val activityRecordBean = BookRepository.getInstance().getActivityRecordByType(1)
        if (activityRecordBean != null && activityRecordBean.time == TimeUtils.instance.today()) {
            if (activityRecordBean.readTime < 30) {
                getViewById<Button>(ResourceIds.mBtnRead30Mins).visibility = View.GONE
            } else {
                getViewById<Button>(ResourceIds.mBtnRead30Mins).visibility = View.VISIBLE
            }

            if (activityRecordBean.readTime < 60) {
                getViewById<Button>(ResourceIds.mBtnRead60Mins).visibility = View.GONE
            } else {
                getViewById<Button>(ResourceIds.mBtnRead60Mins).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each flag equal to 1 greys out its control as already claimed. Other values leave the
     * control unchanged, so this never enables a button again. If it runs after
     * loadActivityRecords, already_get replaces the to_get label set there.
     */
    private fun applyCoinStatus() {
        if (coinActivity?.`sign` == 1) {
            getViewById<TextView>(ResourceIds.mTvCheckIn).setText(R.string.check_done)
            getViewById<TextView>(ResourceIds.mTvCheckIn).setTextColor(resources.getColor(R.color.color_gray))
        }

        if (coinActivity?.`read_30` == 1) {
            getViewById<Button>(ResourceIds.mBtnRead30Mins).setText(getString(R.string.already_get))
            getViewById<Button>(ResourceIds.mBtnRead30Mins).background = getDrawable(R.drawable.btn_gray_small)
        }

        if (coinActivity?.`read_60` == 1) {
            getViewById<Button>(ResourceIds.mBtnRead60Mins).setText(getString(R.string.already_get))
            getViewById<Button>(ResourceIds.mBtnRead60Mins).background = getDrawable(R.drawable.btn_gray_small)
        }

        if (coinActivity?.`recharge` == 1) {
            getViewById<Button>(ResourceIds.mBtnGoRecharge).setText(getString(R.string.already_get))
            getViewById<Button>(ResourceIds.mBtnGoRecharge).background = getDrawable(R.drawable.btn_gray_small)
        }

        if (coinActivity?.`share` == 1) {
            getViewById<Button>(ResourceIds.mBtnGoShare).setText(getString(R.string.already_get))
            getViewById<Button>(ResourceIds.mBtnGoShare).background = getDrawable(R.drawable.btn_gray_small)
        }
    }

    /**
     * Stores the flags first, because applyCoinStatus reads them from the field rather than from
     * the argument.
     */
    override fun showCoinActivity(status: CoinActivityBean) {
        this.coinActivity = status
        applyCoinStatus()
    }

    /**
     * Forwarding to callbackManager is what delivers the share dialog's outcome to the callback
     * registered in initListener.
     */
    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs on every return, for example after recharging or sharing, so the buttons reflect rows
     * written while the user was away.
     */
    override fun onResume() {
        super.onResume()
        loadActivityRecords()
        // The claimed flags are asked for again, so a reward claimed before leaving stays claimed.
        presenter.getCoinActivityStatus(AppConfig.currentUser?.id)
    }
}
