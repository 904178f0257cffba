/*
 * Wraps ReadApi for callers: one shared instance creates the service from the Retrofit held by
 * ReadApiHelper, and most methods forward their arguments unchanged and return the service's
 * Single. A few methods add work before the request. The two registration calls Base64-encode
 * every field and add device fields from android.os.Build, the nickname edit encodes the name, and
 * feedback adds fixed version strings plus Build fields. Chapter content is mapped from its
 * wrapper to a bare list, and the avatar upload compresses the picture to a file and builds a
 * multipart body. Callers reach the instance through getInstance, which creates it on first use.
 * No request goes out until the returned Single is subscribed, but uploadAvatar compresses the
 * file as soon as it is called.
 */
package com.dalriro.reader.model.remote;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.dalriro.reader.App;
import com.dalriro.reader.model.readbean.BookContentBean;
import com.dalriro.reader.model.readbean.BuyChapterSuccessBean;
import com.dalriro.reader.model.readbean.ChapterOwnedBean;
import com.dalriro.reader.model.readbean.CheckStatusBean;
import com.dalriro.reader.model.readbean.CoinActivityBean;
import com.dalriro.reader.model.readbean.CoinHistoryBean;
import com.dalriro.reader.model.readbean.FeedbackBean;
import com.dalriro.reader.model.readbean.GiftHistoryBean;
import com.dalriro.reader.model.readbean.GiftRuleBean;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.ReadBookChapterBean;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.dalriro.reader.model.readbean.RechargeBean;
import com.dalriro.reader.model.readbean.RechargeHistoryBean;
import com.dalriro.reader.model.readbean.RechargeRuleBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.readbean.packages.HttpResultList;

import app.net.ip.Base64Utils;

import id.zelory.compressor.Compressor;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 书籍、小书列表、书籍详情数据获取 仓库
 */
public final class ReadRemoteRepository {

    /**
     * Holder for the static accessor, built once when the class loads with a null marker that its
     * public constructor ignores.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "ReadRemoteRepository";
    /**
     * Set only by Companion.getInstance; it stays null until the first call and afterwards keeps
     * that one instance.
     */
    private static ReadRemoteRepository sInstance;
    /**
     * Used only in the constructor to create mReadApi.
     */
    private final Retrofit mRetrofit;
    /**
     * Service proxy that every forwarding method calls, so all requests share the Retrofit client
     * settings from ReadApiHelper.
     */
    private final ReadApi mReadApi;

    /**
     * Private, so instances come only through the marker constructor that Companion calls.
     */
    private ReadRemoteRepository() {
        this.mRetrofit = ReadApiHelper.Companion.getInstance()
                .getRetrofit();
        // create turns the annotated interface into a proxy; each call of a proxy method builds a
        // request from its arguments.
        this.mReadApi = mRetrofit.create(ReadApi.class);
    }

    /**
     * Public only so Companion can reach the private constructor; the marker is ignored and null
     * is passed. A direct call would make an instance besides the shared one.
     */
    public ReadRemoteRepository(final DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Static shortcut to Companion.getInstance for Java callers.
     */
    public static ReadRemoteRepository getInstance() {
        return Companion.getInstance();
    }


    /**
     * Forwards the purchase check; all six values go as given into the URL query of a GET.
     */
    public final Single<HttpResult<RechargeBean>> checkRechargePackage(final String user_id, final String productId, final String token, final String packageName, final String remark, final String book_id) {
        return this.mReadApi.checkRechargePackage(user_id, productId, token, packageName, remark, book_id);
    }


    /**
     * Only the nickname goes through Base64Utils.encodeBase64; the user id is sent as given.
     * Callers must pass the plain nickname or it is encoded twice.
     */
    public final Single<HttpResult<UserBeanBase64>> editNicknamePackage(final String id, final String nickname) {
        return this.mReadApi.editUserInfo(id, Base64Utils.encodeBase64(nickname));
    }

    public final Single<HttpResultList<RechargeRuleBean>> getActivityRechargeRulePackage(final String app_version, final String user_id) {
        return this.mReadApi.getActivityRechargeRulePackage(app_version, user_id);
    }

    /**
     * start and length may be null, and the service then leaves that parameter out of the URL, as
     * it does for a null user_id.
     */
    public final Single<HttpResultList<ReadBookChapterBean>> getBookChapters(final String book_id, final String user_id, final Integer start, final Integer length) {
        return this.mReadApi.getBookChapterPackage(book_id, user_id, start, length);
    }

    public final Single<List<BookContentBean>> getBookContentPackage(final String book_id, final int orgChapterId) {
        // The only forwarding method that changes the reply shape: map runs BookContentExtractor,
        // so subscribers receive getData() and none of the wrapper's other fields. A failed
        // request skips map and reaches onError unchanged. A null data list fails the Single with
        // a NullPointerException, because RxJava 2 rejects null mapper results.
        return mReadApi.getBookContentPackage(book_id, orgChapterId).map(BookContentExtractor.INSTANCE);
    }


    public final Single<HttpResult<ReadBookBean>> getBookPackage(final String id) {
        return this.mReadApi.getBookPackage(id);
    }

    public final Single<HttpResultList<ReadBookBean>> getBooksByCate(final int start, final int length, final String cate, final String full, final String status) {
        return this.mReadApi.getBooksByCate(start, length, cate, full, status);
    }

    public final Single<HttpResultList<ChapterOwnedBean>> getChapterOwnedBeanPackage(final String user_id, final int start, final int length) {
        return this.mReadApi.getChapterOwnedBeanPackage(user_id, start, length);
    }


    public final Single<HttpResult<CheckStatusBean>> getCheckStatus(final String id) {
        return this.mReadApi.getCheckStatus(id);
    }

    /**
     * type and condition keep their primitive types and reach the form body as decimal text.
     */
    public final Single<HttpResult<UserBean>> getCoinActivity(final String id, final long type, final int condition) {
        return this.mReadApi.getCoinActivity(id, type, condition);
    }

    public final Single<HttpResult<CoinActivityBean>> getCoinActivityStatus(final String id) {
        return this.mReadApi.getCoinActivityStatus(id);
    }

    /**
     * A null type leaves the type parameter out of the query, which a primitive int could not do.
     */
    public final Single<HttpResultList<CoinHistoryBean>> getCoinHistory(final String user_id, final int start, final int length, final Integer type) {
        return this.mReadApi.getCoinHistory(user_id, start, length, type);
    }

    public final Single<HttpResult<String>> getDeepLinkPackage(final String user_id, final String book_id) {
        return this.mReadApi.deepLinkPackage(user_id, book_id);
    }

    public final Single<HttpResultList<FeedbackBean>> getFeedbackList(final String user_id, final int start, final int length) {
        return this.mReadApi.getFeedbackList(user_id, start, length);
    }


    public final Single<HttpResultList<GiftHistoryBean>> getGiftHistory(final String user_id, final int start, final int length) {
        return this.mReadApi.getGiftHistory(user_id, start, length);
    }


    public final Single<HttpResultList<GiftRuleBean>> getGiftRule() {
        return this.mReadApi.getGiftRule();
    }


    public final Single<HttpResult<HomeBean>> getHomeData(final String gender) {
        return this.mReadApi.getHomeData(gender);
    }


    public final Single<HttpResultList<ReadBookBean>> getLimitTimeFreeBooks(final int start, final int length, final String gender) {
        return this.mReadApi.getLimitTimeFreeBooks(start, length, gender);
    }


    public final Single<HttpResultList<ReadBookBean>> getNewestUpdateBooks(final int start, final int length, final String gender) {
        return this.mReadApi.getNewestUpdateBooks(start, length, gender);
    }


    /**
     * Every field, including the device fields read from android.os.Build at call time, goes
     * through Base64Utils.encodeBase64. The int type is first turned into a decimal string, e.g.
     * 2 becomes "2".
     */
    public final Single<HttpResult<UserBeanBase64>> getPreUserBeanPackage(
            final int type,
            final String idfa,
            final String gender,
            final String loginip) {
        return mReadApi.getPreUserBeanPackage(
                Base64Utils.encodeBase64(String.valueOf(type))
                , Base64Utils.encodeBase64(idfa)
                , Base64Utils.encodeBase64(gender)
                , Base64Utils.encodeBase64(loginip)
                , Base64Utils.encodeBase64(Build.VERSION.RELEASE)
                , Base64Utils.encodeBase64(String.valueOf(Build.VERSION.SDK_INT))
                , Base64Utils.encodeBase64(Build.MANUFACTURER)
                , Base64Utils.encodeBase64(Build.MODEL)
        );
    }


    public final Single<HttpResultList<ReadBookBean>> getHotBooks(final int start, final int length, final String gender) {
        return this.mReadApi.getHotBooks(start, length, gender);
    }


    public final Single<HttpResultList<ReadClassifyBean>> getReadClassify(final String gender) {
        return this.mReadApi.getReadClassify(gender);
    }


    public final Single<HttpResultList<ReadBookBean>> getFilteredBooks(final int start, final int length, final String is_free, final String full, final String status, final String gender) {
        return this.mReadApi.getFilteredBooks(start, length, is_free, full, status, gender);
    }


    public final Single<HttpResultList<RechargeHistoryBean>> getRechargeHistory(final String user_id, final int type, final int start, final int length) {
        return this.mReadApi.getRechargeHistoryPackage(user_id, type, start, length);
    }


    public final Single<HttpResultList<RechargeRuleBean>> getRechargeRulePackage(final String user_id) {
        return this.mReadApi.getRechargeRulePackage(user_id);
    }

    /**
     * The gender argument is sent as the "cate" query parameter.
     */
    public final Single<HttpResultList<ReadBookBean>> getRecommendBooksPackage(
            final int start,
            final int length,
            final String gender) {
        return mReadApi.getRecommendBooksPackage(start, length, gender);

    }

    public final Single<HttpResultList<ReadBookBean>> getRecommendDeepLinkBooks() {
        return this.mReadApi.getRecommendDeepLinkBooks();
    }


    public final Single<HttpResultList<ReadBookBean>> getSearchBooksPackage(
            final int start,
            final int length,
            final String search_key) {
        // search_key goes into the search_value query without Base64; Retrofit percent-encodes it
        // for the URL, so callers need not escape spaces or non-ASCII text.
        return mReadApi.getSearchBooksPackage(start, length, search_key);

    }

    public final Single<HttpResult<UserBeanBase64>> getUserBeanPackage(final String id) {
        // The reply carries the Base64 bean variant, but the id is sent as given, unlike the
        // fields of register.
        return mReadApi.getUserBeanPackage(id);
    }

    public final Single<HttpResult<BuyChapterSuccessBean>> postBuyChapters(final String user_id, final String book_id, final String chapter, final String book_name, final String pay_unit_money) {
        return this.mReadApi.postBuyChapters(user_id, book_id, chapter, book_name, pay_unit_money);
    }

    public final Single<HttpResult<String>> postChapterError(String user_id, int type, final String book_id, final String cid, final String chapter_title, String remark) {
        return this.mReadApi.postChapterError(user_id, type, book_id, cid, chapter_title, remark);
    }


    public final Single<HttpResult<String>> postFeedback(String user_id, String comment, String token) {
        // versionname and versioncode are the fixed strings "1.2.0" and "80" on every call. The
        // four device fields are read from android.os.Build when this runs and are sent as given,
        // not Base64-encoded as in register.
        return mReadApi.postFeedback(user_id, comment, token, "1.2.0", "80", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL);

    }


    public final Single<HttpResult<String>> postFirebaseToken(final String user_id,
                                                           final String token) {
        return mReadApi.pushFirebaseToken(user_id, token);

    }


    public final Single<HttpResult<String>> postGift(String user_id, final String num_id, final String book_id) {
        return this.mReadApi.postGift(user_id, num_id, book_id);
    }


    public final Single<HttpResult<UserBeanBase64>> register(final String idfa, final String login_id, final int typeId, final String username, final String email, final String avatar, final String gender, final String loginip) {
        // Uses the same device fields as getPreUserBeanPackage. typeId becomes decimal text before
        // encoding, e.g. 3 becomes "3" and then its Base64 form. All twelve values are encoded,
        // and because the service uses GET they end up in the URL query.
        return this.mReadApi.register(
                Base64Utils.encodeBase64(idfa)
                , Base64Utils.encodeBase64(login_id)
                , Base64Utils.encodeBase64(String.valueOf(typeId))
                , Base64Utils.encodeBase64(username)
                , Base64Utils.encodeBase64(email)
                , Base64Utils.encodeBase64(avatar)
                , Base64Utils.encodeBase64(gender)
                , Base64Utils.encodeBase64(loginip)
                , Base64Utils.encodeBase64(Build.VERSION.RELEASE)
                , Base64Utils.encodeBase64(String.valueOf(Build.VERSION.SDK_INT))
                , Base64Utils.encodeBase64(Build.MANUFACTURER)
                , Base64Utils.encodeBase64(Build.MODEL)
        );
    }


    public final Single<HttpResult<String>> sendFirebaseLog(final String user_id, final String book_id, final String message_id, final String token) {
        return this.mReadApi.sendFirebaseLog(user_id, book_id, message_id, token);
    }


    public final Single<HttpResult<String>> statViews(final String user_id, final String book_id) {
        return this.mReadApi.statViews(user_id, book_id);
    }


    /**
     * The file work below runs on the calling thread when this method is called, before any
     * subscription; only the upload waits for subscribe.
     */
    public final Single<HttpResult<UserBean>> uploadAvatar(final String id, final String path) {
        File file = null;
        try {
            // A File is only a path, so nothing here checks that the picture exists or can be
            // read.
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // compress the picture as JPEG (quality 50) into the public pictures directory
        Compressor compressor = new Compressor(App.getAppContext())
                .setQuality(50)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath());

        File compressToFile;
        try {
            // Returns the compressed copy written into the public Pictures directory, not the
            // original; its name becomes the upload filename below.
            compressToFile = compressor.compressToFile(file);
        } catch (IOException e) {
            // An IOException becomes an error Single, so subscribers see it in onError instead of
            // as a throw from this method; other exceptions are not caught here.
            return Single.error(e);
        }

        // Wraps the JPEG bytes written above under the media type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressToFile);
        // The id travels as its own text/plain part, named id by the @Part annotation in ReadApi.
        RequestBody idPart = RequestBody
                .create(MediaType.parse("text/plain"), id);
        // The field name avatar and the compressed file's name form this part's
        // Content-Disposition header.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar", compressToFile.getName(),
                requestBody);

        // Only this request waits for a subscriber.
        return mReadApi.uploadAvatar(filePart, idPart);
    }


    public final Single<HttpResult<UserBean>> userCheck(final String id) {
        return mReadApi.userCheck(id);
    }

    /**
     * Holds the lazy singleton logic. getInstance checks sInstance before and again inside the
     * lock, so concurrent first calls create a single instance, and calls that see a non-null
     * value skip the lock.
     */
    public static final class Companion {
        public final ReadRemoteRepository getInstance() {
            if (sInstance == null) {
                // The lock object is ReadApiHelper.class, so this block also waits on any other
                // code that synchronizes on that class.
                synchronized (ReadApiHelper.class) {
                    if (sInstance == null) {
                        // Passes null because the marker argument is ignored.
                        ReadRemoteRepository.sInstance = new ReadRemoteRepository(null);
                    }
                }
            }
            return sInstance;
        }

        private Companion() {

        }

        /**
         * Exists so the static Companion field can be built with a null marker; it only forwards
         * to the private constructor.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
