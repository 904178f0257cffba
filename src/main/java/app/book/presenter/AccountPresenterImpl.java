/*
 * Loads, registers and refreshes the account user through the shared ReadRemoteRepository
 * singleton, and hands each decoded user to the attached AccountView. Each request is an RxJava
 * Single. Most are subscribed on the io scheduler and observed on the Android main thread, while
 * uploadFirebaseToken uses a TransformerFactory transformer instead. A reply carrying a
 * UserBeanBase64 is decoded with parseToUserBean and passed to showUser only when a view is
 * attached. loadPreUser and register first read the saved ip and sex from PrefsManager and turn
 * them into request values. The static getPrefs and getView accessors let the anonymous observers
 * reach the presenter's preferences and view.
 */
package app.book.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import app.mvp.MvpView;
import app.presenter.contract.AccountPresenter;
import app.presenter.contract.AccountView;
import rx.transformer.TransformerFactory;
import app.net.ip.PrefsManager;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The view field and getSharedPref come from RxPresenter and are read only through the static
 * accessors at the end of the class.
 */
public final class AccountPresenterImpl extends RxPresenter<AccountView> implements AccountPresenter {
    @Override
    public void loadUserInfo(String uid) {
        ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();
        // Subscribing on io keeps the network call off the main thread, and observing on the main
        // thread lets showUser touch the UI.
        repo.getUserBeanPackage(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<UserBeanBase64>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<UserBeanBase64> result) {
                        // A reply without data is skipped, as in loadPreUser.
                        if (result.getData() == null) return;
                        // parseToUserBean is called on the data object and is also given that same
                        // object as its argument.
                        UserBean userBean = result.getData().parseToUserBean(result.getData());

                        // TextUtils.isEmpty is true for null and for "", so only a real login id
                        // forces isRegister to 1. Otherwise the decoded value stays as it is.
                        if (!TextUtils.isEmpty(userBean.getLogin_id())) {
                            userBean.setIsRegister(1);
                        }


                        // getView may return null when no view is attached, and in that case the
                        // decoded user is not shown anywhere.
                        AccountView v = AccountPresenterImpl.getView(AccountPresenterImpl.this);
                        if (v != null) {
                            v.showUser(userBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    @Override
    public void loadDeepLink(String userId, String bookId) {
        ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();
        // EmptyStringObserver does nothing on success or error, so this call produces no callback
        // to the view.
        repo.getDeepLinkPackage(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyStringObserver());
    }

    @Override
    public void loadPreUser(int type, String uniqueId, String bookId) {
        String ip;
        String sex;
        PrefsManager.Instance companion = PrefsManager.SettingsProvider;
        PrefsManager prefs = companion.getInstance();
        // The assignment inside the condition reads pref_ip. A missing manager, a null value or an
        // empty string all leave ip null, so a stored "" is sent as null rather than as an empty
        // string.
        if (prefs == null || (ip = prefs.getString("pref_ip")) == null || TextUtils.isEmpty(ip)) {
            ip = null;
        }
        PrefsManager sexPrefs = companion.getInstance();
        String savedSex = sexPrefs == null ? null : sexPrefs.getString("sex");
        // Calling equals on the literal handles a null savedSex. "boy" maps to "1", "girl" to "0",
        // and any other or missing value maps to null.
        if ("boy".equals(savedSex)) {
            sex = "1";
        } else if ("girl".equals(savedSex)) {
            sex = "0";
        } else {
            sex = null;
        }
        ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();
        repo.getPreUserBeanPackage(type, uniqueId, sex, ip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<UserBeanBase64>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<UserBeanBase64> result) {
                        // Unlike loadUserInfo and register, this path never sets isRegister.
                        UserBeanBase64 userBeanBase64 = result.getData();
                        if (userBeanBase64 != null) {
                            AccountView v = AccountPresenterImpl.getView(AccountPresenterImpl.this);
                            // The view is checked before decoding, so no parse happens while no
                            // view is attached.
                            if (v != null) {
                                UserBean bean = userBeanBase64.parseToUserBean(userBeanBase64);
                                v.showUser(bean);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only an HttpResultException with code 4009 reaches showError, carrying
                        // its code and message. Any other code or exception type returns with
                        // nothing shown.
                        if (e instanceof HttpResultException) {
                            HttpResultException httpResultException = (HttpResultException) e;
                            if (httpResultException.getCode() == 4009) {
                                // The view is held as MvpView here because showError is reached
                                // through that type.
                                MvpView v = AccountPresenterImpl.getView(AccountPresenterImpl.this);
                                if (v != null) {
                                    v.showError(httpResultException.getCode(), httpResultException.getMsg());
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    }
                });
    }

    @Override
    public void uploadFirebaseToken(String uid, String token) {
        ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();
        // The composed transformer replaces the explicit subscribeOn/observeOn pair used by the
        // other requests, so threading depends on TransformerFactory.
        repo.postFirebaseToken(uid, token)
                .compose(TransformerFactory.INSTANCE.create())
                .subscribe(new SingleObserver<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // A successful upload sets pref_token_exist to true, and apply writes it
                        // asynchronously. A failed upload leaves the flag as it was.
                        AccountPresenterImpl.getPrefs(AccountPresenterImpl.this).edit().putBoolean("pref_token_exist", true).apply();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    @Override
    public void register(String uniqueId, String loginId, int typeId, String username, String email, String avatar, String extra) {
        String ip;
        String sex;
        PrefsManager.Instance companion = PrefsManager.SettingsProvider;
        PrefsManager prefs = companion.getInstance();
        // savedSex starts as null, so a missing preferences manager ends up as a null sex value.
        String savedSex = null;
        // This is the same ip rule as in loadPreUser, split into two steps: a missing manager, a
        // null value or an empty string all give null.
        if (prefs == null || (ip = prefs.getString("pref_ip")) == null) {
            ip = null;
        } else {
            if (TextUtils.isEmpty(ip)) {
                ip = null;
            }
        }
        PrefsManager sexPrefs = companion.getInstance();
        if (sexPrefs != null) {
            savedSex = sexPrefs.getString("sex");
        }
        // This uses the same "boy"/"girl" mapping as loadPreUser. With no saved value, null is sent.
        if ("boy".equals(savedSex)) {
            sex = "1";
        } else if ("girl".equals(savedSex)) {
            sex = "0";
        } else {
            sex = null;
        }
        ReadRemoteRepository repo = ReadRemoteRepository.Companion.getInstance();
        // typeId is passed on as given, separately from the sex value derived above.
        repo.register(uniqueId, loginId, typeId, username, email, avatar, sex, ip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<HttpResult<UserBeanBase64>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(HttpResult<UserBeanBase64> userPackage) {
                        // A reply without data ends here before any decoding.
                        if (userPackage.getData() == null) return;
                        UserBean userBean = userPackage.getData().parseToUserBean(userPackage.getData());

                        // As in loadUserInfo, a non-empty login id marks the decoded user as
                        // registered.
                        if (!TextUtils.isEmpty(userBean.getLogin_id())) {
                            userBean.setIsRegister(1);
                        }

                        AccountView v = AccountPresenterImpl.getView(AccountPresenterImpl.this);
                        if (v != null) {
                            v.showUser(userBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                });
    }

    /**
     * This lets the anonymous observer in uploadFirebaseToken reach the presenter's
     * SharedPreferences.
     */
    public static final SharedPreferences getPrefs(AccountPresenterImpl presenter) {
        return presenter.getSharedPref();
    }

    /**
     * This returns the presenter's current view field, which is null when no view is attached, so
     * callers check it first.
     */
    public static final AccountView getView(AccountPresenterImpl presenter) {
        return presenter.view;
    }

}
