/*
 * Lets the user type feedback and submit it for the current user, or open their feedback history.
 * The presenter is typed as LoginPresenter but created as FeedbackPresenter. Results come back
 * through showFeedbackResult (toast, then close), showError (toast with the message) and
 * hideLoading, which re-enables the history link that is disabled on submit.
 */
package com.dalriro.reader.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.core.AppConfig
import app.core.ResourceIds
import app.book.presenter.FeedbackPresenter
import app.presenter.contract.LoginPresenter
import app.presenter.contract.LoginView
import app.mvp.MvpActivity
import com.dalriro.reader.R

class FeedbackActivity : MvpActivity<LoginPresenter>(), LoginView {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
        super.initData()
        findViewById<Button>(ResourceIds.btn_submit).setOnClickListener {
            // Trimmed, so input made only of whitespace counts as empty and is not sent.
            val feedback = findViewById<EditText>(ResourceIds.edt_feedback).text.toString().trim()
            if (!TextUtils.isEmpty(feedback)) {
                // The history link stays disabled while the request runs and is enabled again in
                // hideLoading.
                findViewById<TextView>(ResourceIds.feedback_history).isEnabled = false
                presenter?.submitFeedback(AppConfig.currentUser?.id, feedback)
            }
        }
        findViewById<TextView>(ResourceIds.feedback_history).setOnClickListener {
            val feedbackIntent = Intent(this, FeedbackHistoryActivity::class.java)
            // Uses the key that FeedbackHistoryActivity reads in initArgs; the id is null when
            // there is no current user.
            feedbackIntent.putExtra("extra_user_id",AppConfig.currentUser?.id)
            startActivity(feedbackIntent)
        }
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.let {
            it.setText(R.string.feedback)
        }
    }

    override fun createPresenter(): LoginPresenter {
        return FeedbackPresenter()
    }

    override fun showFeedbackResult(content: String) {
        Toast.makeText(this, R.string.submit_feedback_success, Toast.LENGTH_SHORT).show()
        findViewById<EditText>(ResourceIds.edt_feedback).clearAnimation()
        // The screen closes after a successful submit, so the typed text is not kept.
        finish()
    }

    override fun showError(code: Int, errorMsg: String) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        findViewById<TextView>(ResourceIds.feedback_history).isEnabled = true
    }

}
