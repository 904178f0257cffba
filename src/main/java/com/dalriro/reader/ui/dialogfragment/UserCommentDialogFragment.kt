/*
 * Shows a three-choice rating prompt. Good starts a remote check of the user's coin history and
 * dismisses at once; an empty history leads to a coin activity request, and a reply with data
 * clears the pref_user_comment flag and opens the store listing. Bad saves a local activity record
 * and opens FeedbackActivity, while cancel only clears the flag. The asynchronous callbacks rely
 * on mContext from onAttach and the lazily created sharedPref, never on views.
 */
package com.dalriro.reader.ui.dialogfragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import app.core.AppConfig
import rx.transformer.TransformerFactory
import app.net.ip.LogUtils
import app.net.ip.TimeUtils
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ActivityRecordBean
import com.dalriro.reader.model.readbean.CoinHistoryBean
import com.dalriro.reader.model.readbean.UserBean
import com.dalriro.reader.model.readbean.packages.HttpResult
import com.dalriro.reader.model.readbean.packages.HttpResultList
import com.dalriro.reader.model.remote.ReadRemoteRepository
import com.dalriro.reader.ui.activity.FeedbackActivity
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class UserCommentDialogFragment : DialogFragment() {
    lateinit var goodButton: Button
    lateinit var badButton: Button
    lateinit var cancelButton: Button
    /**
     * Kept after dismissal so the late network callbacks can still read preferences and start
     * activities.
     */
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_user_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading these lateinit buttons before this point throws
        // UninitializedPropertyAccessException.
        goodButton = view.findViewById(R.id.btnUserCommentGood)
        badButton = view.findViewById(R.id.btnUserCommentBad)
        cancelButton = view.findViewById(R.id.btnUserCommentCancel)

        // The coin history request finishes asynchronously after dismiss() is called. Its handlers use
        // only sharedPref and mContext.
        goodButton.setOnClickListener {
            checkCoinHistory()
            dismiss()
        }

        badButton.setOnClickListener {
            // Stores a TYPE_USER_COMMENT_BAD record stamped with the current time; this path
            // leaves pref_user_comment unchanged.
            BookRepository.getInstance()
                    .insertActivityRecord(
                            ActivityRecordBean(
                                    ActivityRecordBean.TYPE_USER_COMMENT_BAD,
                                    TimeUtils.now(),
                                    1,
                                    null
                            )
                    )


            // requireContext is valid here because the click can only happen while the fragment is
            // attached.
            val intent = Intent(requireContext(), FeedbackActivity::class.java)
            startActivity(intent)
            dismiss()
        }

        cancelButton.setOnClickListener {
            sharedPref
                    .edit()
                    .putBoolean("pref_user_comment", false)
                    .apply()
            dismiss()
        }
    }

    /**
     * First read happens from a click or a callback, after onAttach has set mContext; reading it
     * earlier would throw because mContext is lateinit.
     */
    private val sharedPref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(mContext)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaces the default window background so only the layout's own drawing is visible.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        return dialog
    }

    private fun checkCoinHistory() {
        // The user id argument is null when AppConfig has no current user.
        ReadRemoteRepository.getInstance()!!.getCoinHistory(
                AppConfig.currentUser?.id,
                0,
                2,
                4
        )
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(object : SingleObserver<HttpResultList<CoinHistoryBean>> {
                    // The Disposable is not kept, so nothing cancels this request when the dialog
                    // goes away.
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onSuccess(result: HttpResultList<CoinHistoryBean>) {
                        // Null data changes nothing; an empty list (size 0) goes on to
                        // checkCoinActivity; any entries clear pref_user_comment without opening
                        // the store.
                        if (result.data != null) {
                            if (result.data!!.size == 0) {
                                checkCoinActivity()
                            } else {
                                sharedPref
                                        .edit()
                                        .putBoolean("pref_user_comment", false)
                                        .apply()
                            }
                        }
                    }

                    // A failed request is ignored, leaving the flag as it was.
                    override fun onError(e: Throwable) {

                    }
                })
    }

    private fun checkCoinActivity() {
        ReadRemoteRepository.getInstance()!!.getCoinActivity(
                AppConfig.currentUser?.id,
                ActivityRecordBean.TYPE_USER_COMMENT,
                1
        )
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(object : SingleObserver<HttpResult<UserBean>> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onSuccess(result: HttpResult<UserBean>) {
                        // Only a reply with non-null data clears the flag and opens the store;
                        // null data does nothing.
                        if (result.data != null) {
                            sharedPref.edit()
                                    .putBoolean("pref_user_comment", false)
                                    .apply()

                            openAppStore()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Unlike the history check, failures here are logged.
                        LogUtils.log(e)
                    }
                })
    }

    /**
     * Tries the market URI first, then the web URL; each resolveActivity check keeps startActivity
     * from throwing ActivityNotFoundException when nothing can handle the URI, and a toast reports
     * when neither can.
     */
    private fun openAppStore() {
        val intent = Intent(Intent.ACTION_VIEW)
        // Try Google play
        intent.data = Uri.parse("market://details?id=com.dalriro.reader")
        if (intent.resolveActivity(mContext.packageManager) != null) {
            // Started from the attached host context, which still works after the dialog has been
            // dismissed.
            mContext.startActivity(intent)
            return
        }
        // Market (Google play) app seems not installed, let's try to open a webbrowser
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.dalriro.reader")
        if (intent.resolveActivity(mContext.packageManager) != null) {
            mContext.startActivity(intent)
            return
        }
        Toast.makeText(mContext, R.string.open_app_store_failed, Toast.LENGTH_SHORT).show()
    }
}
