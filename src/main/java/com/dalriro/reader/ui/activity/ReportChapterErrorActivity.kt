/*
 * Lets the user report a problem with one chapter. start() puts the book id, chapter id and
 * chapter name into the intent, and initArgs reads them back, or reads them from saved state after
 * the activity is recreated. The user picks a reason with radio buttons, which stores a numeric
 * code, and submit sends that code, the ids, the name and the trimmed free text to the presenter.
 * The presenter answers through showReportResult, which toasts and closes the screen, or
 * showError, which only toasts. A touch outside the focused text field hides the keyboard.
 */
package com.dalriro.reader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.core.AppConfig
import app.book.presenter.ChapterErrorPresenter
import app.presenter.contract.ErrorReportPresenter
import app.presenter.contract.ErrorReportView
import app.mvp.MvpActivity
import app.net.ip.StringUtils
import com.dalriro.reader.R

class ReportChapterErrorActivity : MvpActivity<ErrorReportPresenter>(), ErrorReportView {

    companion object {
        fun start(context: Context, bookId: String, chapterId: String, chapterName: String) {
            context.startActivity(
                Intent(context, ReportChapterErrorActivity::class.java)
                    .putExtra("EXTRA_BOOK_ID", bookId)
                    .putExtra("EXTRA_CHAPTER_ID", chapterId)
                    .putExtra("EXTRA_CHAPTER_NAME", chapterName)
            )
        }
    }

    /**
     * -1 means no reason has been picked yet, and onSubmitChapterError refuses to submit while it
     * holds -1.
     */
    private var selectedReason = -1
    private var bookId: String? = null
    private var chapterId: String? = null
    private var chapterName: String? = null

    override fun getLayoutId(): Int = R.layout.activity_report_chapter_error

    override fun initArgs(savedInstanceState: Bundle?) {
        super.initArgs(savedInstanceState)
        // Saved state wins over the intent, so the values survive recreation; the keys must match
        // the ones written by start() and onSaveInstanceState.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("EXTRA_BOOK_ID")
            chapterId = savedInstanceState.getString("EXTRA_CHAPTER_ID")
            chapterName = savedInstanceState.getString("EXTRA_CHAPTER_NAME")
        } else {
            bookId = intent.getStringExtra("EXTRA_BOOK_ID")
            chapterId = intent.getStringExtra("EXTRA_CHAPTER_ID")
            chapterName = intent.getStringExtra("EXTRA_CHAPTER_NAME")
        }
        findViewById<TextView>(R.id.mReportChapterTitle).text = StringUtils.convertChinese(chapterName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("EXTRA_BOOK_ID", bookId)
        outState.putString("EXTRA_CHAPTER_ID", chapterId)
        outState.putString("EXTRA_CHAPTER_NAME", chapterName)
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        toolbar?.title = getString(R.string.report_chapter_error)
    }

    override fun createPresenter(): ErrorReportPresenter = ChapterErrorPresenter()

    fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A touch counts as inside only when it falls strictly within the view's window rectangle, so
     * a touch exactly on an edge counts as outside. For example, a 300x50 field at window position
     * (20,100) treats (50,120) as inside. A focus that is not an EditText gives false, so the
     * keyboard is left alone.
     */
    fun isTouchOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev)) {
                // v is non-null here because isTouchOutsideEditText returns true only for an
                // EditText.
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun showReportResult(msg: String?) {
        Toast.makeText(this, R.string.submit_feedback_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showError(errorCode: Int, msg: String) {
        Toast.makeText(this, StringUtils.convertChinese(msg), Toast.LENGTH_SHORT).show()
    }

    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val checked = view.isChecked
            // The reason codes are 1 to 6. Each branch returns early when its button was
            // unchecked, which keeps the previous choice, and unknown ids also leave
            // selectedReason unchanged.
            selectedReason = when (view.id) {
                R.id.rbChapterBadInfo -> if (checked) 3 else return
                R.id.rbChapterEmpty -> if (checked) 4 else return
                R.id.rbChapterError -> if (checked) 1 else return
                R.id.rbChapterMessyCode -> if (checked) 6 else return
                R.id.rbChapterMissing -> if (checked) 2 else return
                R.id.rbChapterMixedType -> if (checked) 5 else return
                else -> return
            }
        }
    }

    fun onSubmitChapterError(view: View) {
        if (selectedReason == -1) {
            Toast.makeText(this, R.string.chapter_error_reason_missing, Toast.LENGTH_SHORT).show()
        } else {
            // bookId, chapterId and chapterName must have been set by initArgs. The free-text
            // message may be empty after trimming.
            presenter?.postChapterError(
                AppConfig.currentUser?.id,
                selectedReason,
                bookId!!,
                chapterId!!,
                chapterName!!,
                findViewById<EditText>(R.id.edtChapterErrorMsg).text.toString().trim()
            )
        }
    }

}
