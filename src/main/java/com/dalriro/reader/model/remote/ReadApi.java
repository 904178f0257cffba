/*
 * Declares the Retrofit service for the reader backend: each method maps to one HTTP endpoint and
 * returns an RxJava Single carrying the parsed wrapper, HttpResult for one object and
 * HttpResultList for a list. Nothing is sent until a Single is subscribed, and each subscription
 * issues its own request. Every path starts with a slash, so Retrofit resolves it from the root of
 * the base URL host and drops any path segment of that base URL. Methods marked @FormUrlEncoded
 * send their @Field values as a form body, the rest put @Query values in the URL. Paged endpoints
 * take start together with length.
 */
package com.dalriro.reader.model.remote;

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

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 阅读 api endpoint
 */
public interface ReadApi {

    //请求 加密参数
    @FormUrlEncoded
    @POST("/app/user/register")
    Single<HttpResult<UserBeanBase64>> getPreUserBeanPackage(
            @Field("type") String type,
            @Field("idfa") String idfa,
            @Field("gender") String gender,
            @Field("loginip") String loginip,
            @Field("version_release") String version_release,
            @Field("version_sdk_int") String version_sdk_int,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model

    );

    /**
     * GET, so every user field travels in the URL query. The repository passes each value through
     * Base64Utils.encodeBase64, so this method expects values already encoded.
     */
    @GET("/app/user/bind")
    Single<HttpResult<UserBeanBase64>> register(
            @Query("idfa") String idfa,
            @Query("login_id") String login_id,
            @Query("type_id") String type_id,
            @Query("username") String username,
            @Query("email") String email,
            @Query("avatar") String avatar,
            @Query("gender") String gender,
            @Query("loginip") String loginip,
            @Query("version_release") String version_release,
            @Query("version_sdk_int") String version_sdk_int,
            @Query("manufacturer") String manufacturer,
            @Query("model") String model);

    /**
     * Form POST that sends the argument named nickname under the form key username, next to the
     * user id, and replies with the Base64 variant of the user bean, like the register endpoints.
     */
    @FormUrlEncoded
    @POST("/app/user/info_edit_new")
    Single<HttpResult<UserBeanBase64>> editUserInfo(
            @Field("id") String userId,
            @Field("username") String nickname);


    /**
     * Chapter text for one book: the book id is a string, while the chapter id goes as an int in
     * the cid query. The reply is a list wrapper, which the repository unwraps with
     * BookContentExtractor.
     */
    @GET("/app/novel/showchapter")
    Single<HttpResultList<BookContentBean>> getBookContentPackage(
            @Query("id") String bookId,
            @Query("cid") int orgChapterId
    );

    /**
     * Book detail by its string id, returned in a single-object wrapper, unlike the list endpoints
     * that return ReadBookBean inside HttpResultList.
     */
    @GET("/app/novel/detail")
    Single<HttpResult<ReadBookBean>> getBookPackage(@Query("id") String id);

    /**
     * length is the page size that goes with start.
     */
    @GET("/app/novel/by_cate")
    Single<HttpResultList<ReadBookBean>> getBooksByCate(
            @Query("start") int start,
            @Query("length") int length,
            @Query("cate") String cate,
            @Query("full") String full,
            @Query("status") String status
    );

    /**
     * Category list filtered only by gender; no start or length is sent.
     */
    @GET("/app/cate/lists")
    Single<HttpResultList<ReadClassifyBean>> getReadClassify(
            @Query("gender") String gender
    );

    //根据id，得到 UserBeanBase64 对象
    @GET("/app/user/info_new")
    Single<HttpResult<UserBeanBase64>> getUserBeanPackage(@Query("id") String id);

    /**
     * Paged log from the user_buylog path, keyed by user_id, using the same start and length pair
     * as the other history endpoints.
     */
    @GET("/app/recharge/user_buylog")
    Single<HttpResultList<ChapterOwnedBean>> getChapterOwnedBeanPackage(
            @Query("user_id") String user_id,
            @Query("start") int start,
            @Query("length") int length
    );


    /**
     * Returns the same RechargeRuleBean list type as getRechargeRulePackage, but from a different
     * path and with app_version sent next to user_id.
     */
    @GET("/app/recharge/lists_test")
    Single<HttpResultList<RechargeRuleBean>> getActivityRechargeRulePackage(
            @Query("app_version") String app_version,
            @Query("user_id") String user_id
    );

    /**
     * Takes no parameters, so every call builds the same request URL.
     */
    @GET("/app/recharge/reward_lists")
    Single<HttpResultList<GiftRuleBean>> getGiftRule();

    @GET("/app/novel/chapter_lists")
    Single<HttpResultList<ReadBookChapterBean>> getBookChapterPackage(
            @Query("id") String id,
            @Query("user_id") String user_id,
            @Query("start") Integer start,
            @Query("length") Integer length
    );

    //用户充值
    @GET("/app/recharge/check")
    Single<HttpResult<RechargeBean>> checkRechargePackage(
            @Query("user_id") String user_id,
            @Query("productId") String productId,
            @Query("token") String token,
            @Query("packageName") String packageName,
            @Query("remark") String remark,
            @Query("book_id") String book_id
    );

    //用户充值
    @GET("/app/recharge/lists")
    Single<HttpResultList<RechargeRuleBean>> getRechargeRulePackage(@Query("user_id") String user_id);

    /**
     * Paged payment log; type is a primitive int, so it is always sent, unlike the nullable
     * Integer type of getCoinHistory.
     */
    @GET("/app/recharge/user_paylog")
    Single<HttpResultList<RechargeHistoryBean>> getRechargeHistoryPackage(
            @Query("user_id") String user_id,
            @Query("type") int type,
            @Query("start") int start,
            @Query("length") int length
    );

    /**
     * Paged reward log keyed by user_id, with the same start and length pair as the other history
     * endpoints.
     */
    @GET("/app/recharge/user_rewardlog")
    Single<HttpResultList<GiftHistoryBean>> getGiftHistory(
            @Query("user_id") String user_id,
            @Query("start") int start,
            @Query("length") int length
    );

    //根据用户id，账号余额事件日志
    @GET("/app/user/gift_log")
    Single<HttpResultList<CoinHistoryBean>> getCoinHistory(
            @Query("id") String user_id,
            @Query("start") int start,
            @Query("length") int length,
            @Query("type") Integer type
    );

    //首页接口
    @GET("/app/novel/bookindex")
    Single<HttpResult<HomeBean>> getHomeData(
            @Query("gender") String gender

    );

    //推荐精品小说
    @GET("/app/novel/hot_lists")
    Single<HttpResultList<ReadBookBean>> getHotBooks(
            @Query("start") int start,
            @Query("length") int length,
            @Query("gender") String gender
    );

    //限时免费书籍
    @GET("/app/novel/free_limit")
    Single<HttpResultList<ReadBookBean>> getLimitTimeFreeBooks(
            @Query("start") int start,
            @Query("length") int length,
            @Query("gender") String gender
    );

    //最新小说
    @GET("/app/novel/newarrival")
    Single<HttpResultList<ReadBookBean>> getNewestUpdateBooks(
            @Query("start") int start,
            @Query("length") int length,
            @Query("gender") String gender
    );

    //根据条件，排行书籍
    @GET("/app/novel/lists")
    Single<HttpResultList<ReadBookBean>> getFilteredBooks(
            @Query("start") int start,
            @Query("length") int length,
            @Query("is_free") String is_free,//是否是免费本
            @Query("full") String full,
            @Query("status") String status,
            @Query("gender") String gender
    );

    //we recommend books
    @GET("/app/novel/recommend")
    Single<HttpResultList<ReadBookBean>> getRecommendBooksPackage(
            @Query("start") int start,
            @Query("length") int length,
            @Query("cate") String cate
    );


    //we recommend DeepLink Books
    @GET("/app/novel/deeplink_book")
    Single<HttpResultList<ReadBookBean>> getRecommendDeepLinkBooks();


    //搜索小说
    @GET("/app/novel/search")
    Single<HttpResultList<ReadBookBean>> getSearchBooksPackage(
            @Query("start") int start,
            @Query("length") int length,
            @Query("search_value") String search_value
    );

    //购买章节
    @FormUrlEncoded
    @POST("/app/recharge/user_buy_chapter")
    Single<HttpResult<BuyChapterSuccessBean>> postBuyChapters(
            @Field("user_id") String user_id,
            @Field("book_id") String book_id,
            @Field("chapter") String chapter,
            @Field("book_name") String book_name,
            @Field("pay_unit_money") String pay_unit_money
    );


    /**
     * Form POST of the feedback text with version and device fields. version_sdk_int is the only
     * Integer field here, and form encoding writes it as its decimal text.
     */
    @FormUrlEncoded
    @POST("/app/user/feedback")
    Single<HttpResult<String>> postFeedback
    (
            @Field("user_id") String user_id,
            @Field("comment") String comment,
            @Field("token") String token,
            @Field("versionname") String versionname,
            @Field("versioncode") String versioncode,
            @Field("version_release") String version_release,
            @Field("version_sdk_int") Integer version_sdk_int,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model

    );


    //upload avatar
    @Multipart
    @POST("/app/user/avatar_edit")
    Single<HttpResult<UserBean>> uploadAvatar
            (
                    @Part MultipartBody.Part file,
                    @Part("id") RequestBody id
            );

    /**
     * Form POST carrying only the user id; it replies with a UserBean rather than a status object,
     * while getCheckStatus below reads the sign state with a GET.
     */
    @FormUrlEncoded
    @POST("/app/user/sign")
    Single<HttpResult<UserBean>> userCheck
            (
                    @Field("id") String id

            );

    /**
     * GET on the sign_status path, keyed by the same id as userCheck, replying with a
     * CheckStatusBean.
     */
    @GET("/app/user/sign_status")
    Single<HttpResult<CheckStatusBean>> getCheckStatus
            (
                    @Query("id") String id

            );

    /**
     * Form POST naming a reward option by num_id for one book; the reply wraps a String instead of
     * a bean.
     */
    @FormUrlEncoded
    @POST("/app/recharge/reward")
    Single<HttpResult<String>> postGift
            (
                    @Field("user_id") String user_id,
                    @Field("num_id") String num_id,
                    @Field("book_id") String book_id

            );

    /**
     * Form POST of an error report for one chapter. cid is a String here, while
     * getBookContentPackage sends cid as an int, so callers pass it as text; type is an int
     * written as decimal text.
     */
    @FormUrlEncoded
    @POST("/app/user/error_feedback")
    Single<HttpResult<String>> postChapterError
            (
                    @Field("user_id") String user_id,
                    @Field("type") int type,
                    @Field("book_id") String book_id,
                    @Field("cid") String cid,
                    @Field("chapter_title") String chapter_title,
                    @Field("remark")
                    String remark

            );

    //更新push_token
    @FormUrlEncoded
    @POST("/app/user/fcm_token")
    Single<HttpResult<String>> pushFirebaseToken
            (
                    @Field("user_id")
                    String user_id,

                    @Field("token")
                    String token

            );

    /**
     * Sent as a GET, so all four values, the token included, appear in the request URL query.
     */
    @GET("/app/novel/firebase_log")
    Single<HttpResult<String>> sendFirebaseLog
    (
            @Query("user_id")
            String user_id
            , @Query("book_id")
            String book_id
            , @Query("message_id")
            String message_id
            , @Query("token")
            String token
    );

    /**
     * 查看小说
     */
    @GET("/app/novel/views_log")
    Single<HttpResult<String>> statViews
    (
            @Query("user_id")
            String user_id
            , @Query("book_id")
            String book_id
    );


    /**
     * GET keyed by user and book ids that replies with a String wrapper; the repository exposes it
     * as getDeepLinkPackage.
     */
    @GET("/app/novel/deeplink")
    Single<HttpResult<String>> deepLinkPackage
    (
            @Query("user_id")
            String user_id, @Query("book_id")
            String book_id
    );



    /**
     * Reads the state of the gift path for one user id; getCoinActivity below is the matching form
     * POST to that path.
     */
    @GET("/app/user/gift_status")
    Single<HttpResult<CoinActivityBean>> getCoinActivityStatus(@Query("id") String id);

    /**
     * Despite the get prefix this is a form POST. type is a long and condition an int, both
     * written as decimal text in the form body, and the reply is a UserBean.
     */
    @FormUrlEncoded
    @POST("/app/user/gift")
    Single<HttpResult<UserBean>> getCoinActivity(@Field("id") String id,
                                              @Field("type") long type,
                                              @Field("condition") int condition);

    //反馈接口
    @GET("/app/user/feedback_replay_list")
    Single<HttpResultList<FeedbackBean>> getFeedbackList(
            @Query("user_id") String user_id,
            @Query("start") int start,
            @Query("length") int length
    );


}
