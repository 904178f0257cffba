/*
 * Lets the user edit a nickname and returns it to the calling screen as an activity result. The
 * UserBean comes in under "EXTRA_USER", from the saved bundle after recreation or else from the
 * launch intent, and its username pre-fills the EditText found by ResourceIds.adActivity.
 * onSaveInstanceState writes the user back under the same key so that initArgs can restore it.
 * Clicking the ResourceIds.noticeActivity button checks the trimmed text: blank input only shows a
 * toast, and anything else sets RESULT_OK with EXTRA_NICKNAME and finishes.
 */
package com.dalriro.reader.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.core.ResourceIds
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.UserBean
import com.dalriro.reader.ui.base.BaseActivity

class NicknameActivity : BaseActivity() {

    private var user: UserBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_nickname
    }

    override fun initData() {
        super.initData()
        findViewById<Button>(ResourceIds.noticeActivity).setOnClickListener {
            // The text is trimmed before the check, so input of only spaces such as "   " counts
            // as empty and is rejected.
            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.adActivity).text.toString().trim())) {
                Toast.makeText(this, R.string.nickname_no_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    // The trimmed value is read again here, so the returned nickname never has
                    // leading or trailing spaces.
                    putExtra(EXTRA_NICKNAME, findViewById<EditText>(ResourceIds.adActivity).text.toString().trim())
                }
            )
            finish()
        }
    }


    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        user =
            if (bundle != null) bundle.getParcelable("EXTRA_USER") else intent.getParcelableExtra("EXTRA_USER")
    }


    override fun initView() {
        super.initView()
        // With no user, the safe call passes null, and the field starts empty.
        findViewById<EditText>(ResourceIds.adActivity).setText(user?.username)
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.change_nickname)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("EXTRA_USER", user)
    }

    companion object {
        /**
         * This is the result key that callers read the new nickname from in the returned Intent.
         */
        const val EXTRA_NICKNAME = "EXTRA_NICKNAME"
    }

}
