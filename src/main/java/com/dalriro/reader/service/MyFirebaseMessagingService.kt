/*
 * Receives Firebase data messages. Type 1 shows a book recommendation that opens MainActivity with
 * the book id, then reports delivery to the server; type 2 shows a customer-service reply that
 * opens FeedbackHistoryActivity for the stored user. Both paths set the shared notificationManager
 * and post to recommend_book_channel, which is created first on Android 8.0 and later. New tokens
 * go into default shared preferences, where sendFirebaseLog reads them, and are uploaded when a
 * current user is known.
 */
package com.dalriro.reader.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.packages.HttpResult
import com.dalriro.reader.model.remote.ReadRemoteRepository
import com.dalriro.reader.ui.activity.FeedbackHistoryActivity
import com.dalriro.reader.ui.activity.MainActivity
import app.core.AppConfig
import app.net.ip.StringUtils
import rx.transformer.TransformerFactory
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private var notificationManager: NotificationManager? = null
    /**
     * Needs notificationManager set first, otherwise no channel is created; NotificationChannel
     * requires API 26, hence the version checks where it is called.
     */
    fun createRecommendChannel() {
        val mChannel =
            NotificationChannel("recommend_book_channel", "書籍推薦", NotificationManager.IMPORTANCE_LOW)
        mChannel.description = "書籍推薦"
        mChannel.enableLights(false)
        mChannel.enableVibration(false)
        notificationManager?.createNotificationChannel(mChannel)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // A missing type gives null and nothing is shown; a non-numeric type throws
            // NumberFormatException, which the catch below swallows, so the message is dropped.
            val type = remoteMessage.data["type"]?.toInt()
            if (type != null && type == 1) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("extra_book_id", remoteMessage.data["book_id"])
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // One request code per book, so a notification for another book gets its own intent.
                val pi = PendingIntent.getActivity(this, remoteMessage.data["book_id"].hashCode(), intent, PendingIntent.FLAG_ONE_SHOT)

                // The message's id is reused as the notification id, so a later message with the
                // same id replaces the notification already shown.
                val id = remoteMessage.data["id"]
                val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createRecommendChannel()
                }
                val title = StringUtils.convertChinese(remoteMessage.data["title"])
                val content = StringUtils.convertChinese(remoteMessage.data["content"])
                val notificationBuilder =
                    NotificationCompat.Builder(this, "recommend_book_channel")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title).setContentText(content)
                        .setStyle(NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .setSummaryText(content)
                            .bigText(content))
                        .setAutoCancel(true).setSound(notificationSoundUri)
                        .setContentIntent(pi)
                // A non-numeric id throws here, which also skips the delivery log below; without
                // an id nothing is posted, but the log is still sent.
                if (id != null) {
                    notificationManager?.notify(id.toInt() /* ID of notification */, notificationBuilder.build())
                }

                // Falls back to the user stored by BookRepository so the log can carry a user id;
                // if none is stored, the id is sent as null.
                if (AppConfig.currentUser == null) {
                    AppConfig.currentUser = BookRepository.getInstance().userBean
                }
                sendFirebaseLog(
                    AppConfig.currentUser?.getId(),
                    remoteMessage.data["book_id"],
                    remoteMessage.data["id"]
                )
            } else if(type != null && type == 2) {
                //客服的回覆使用
                val bookRepository = BookRepository.getInstance()
                val userBean = bookRepository.userBean
                val userId = userBean?.getId()
                // Reply notifications are shown only when a user is stored locally, and the
                // history screen receives that id as an extra.
                if (userId != null) {
                    val intentHistory = Intent(this, FeedbackHistoryActivity::class.java)
                    intentHistory.putExtra(EXTRA_USER_ID, userId)
                    intentHistory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    // Request code 0 is shared by every reply notification, unlike the per-book
                    // code used for recommendations.
                    val pendingIntent = PendingIntent.getActivity(this, 0,
                        intentHistory, PendingIntent.FLAG_ONE_SHOT)
                    val id = remoteMessage.data["id"]
                    notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createRecommendChannel()
                    }
                    val title = StringUtils.convertChinese(remoteMessage.data["title"])
                    val content = StringUtils.convertChinese(remoteMessage.data["content"])
                    val notificationBuilder =
                        NotificationCompat.Builder(this, "recommend_book_channel")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title).setContentText(content)
                            .setAutoCancel(true).setContentIntent(pendingIntent)
                    // Unlike the type 1 path, this notification sets no style or sound and sends
                    // no delivery log.
                    if (id != null) {
                        notificationManager?.notify(id.toInt() /* ID of notification */, notificationBuilder.build())
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad number or a null repository instance, ends handling of
            // this message after the stack trace is printed.
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        // The token is saved first so sendFirebaseLog can attach it even when the upload below is
        // skipped for lack of a user.
        mPref.edit().putString(PREF_FIREBASE_TOKEN, token).apply()
        uploadFirebaseToken(token)
    }

    private val mPref by lazy {
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    fun sendFirebaseLog(userId: String?, bookId: String?, messageId: String?) {
        val firebaseToken = mPref.getString(PREF_FIREBASE_TOKEN, null)
        // The token is null until onNewToken has stored one; LogCallback discards the server
        // reply.
        ReadRemoteRepository.getInstance()!!.sendFirebaseLog(userId, bookId, messageId, firebaseToken)
            .compose(TransformerFactory.INSTANCE.create())
            .subscribe(LogCallback())
    }

    private fun uploadFirebaseToken(firebaseToken: String?) {
        // Without a current user, the token is only kept in preferences and nothing is uploaded.
        if (AppConfig.currentUser?.id != null) {
            ReadRemoteRepository.getInstance()!!.postFirebaseToken(AppConfig.currentUser?.id, firebaseToken)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(object : SingleObserver<HttpResult<String?>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(stringHttpResult: HttpResult<String?>) {
                        // The flag is written only on success; errors are ignored and leave it
                        // unchanged.
                        mPref.edit().putBoolean(PREF_TOKEN_EXIST, true).apply()
                    }

                    override fun onError(e: Throwable) {}
                })
        }
    }

    companion object {
        private const val PREF_FIREBASE_TOKEN = "pref_firebase_token"
        private const val PREF_TOKEN_EXIST = "pref_token_exist"
        private const val EXTRA_USER_ID = "extra_user_id"
    }
}
