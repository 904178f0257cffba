/*
 * Submits a user's feedback text together with a token read once from shared preferences, and
 * reports the server's string reply to the view. The token is loaded in the constructor, so a
 * token stored after this instance is created is not picked up. Errors reach showError only as an
 * HttpResultException with code 4010, and each error ends with hideLoading when a view is
 * attached.
 */
package app.book.presenter;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.LoginPresenter;
import app.presenter.contract.LoginView;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * submitFeedback sends a userId and feedback content together with the stored Firebase token.
 */
public final class FeedbackPresenter extends RxPresenter<LoginView> implements LoginPresenter {
    /**
     * Null when pref_firebase_token holds no value; in that case null is passed to postFeedback.
     */
    public final String firebaseToken;

    public FeedbackPresenter() {
        firebaseToken = getSharedPref().getString("pref_firebase_token", null);
    }

    @Override
    public void submitFeedback(String userId, String content) {
        // The schedulers are given inline here rather than through TransformerFactory.
        ReadRemoteRepository.Companion.getInstance().postFeedback(userId,content,firebaseToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<HttpResult<String>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {

                }

                @Override
                public void onSuccess(@NotNull HttpResult<String> result) {
                    String data = result.getData();
                    if (data!=null){
                        if (getView()!=null)getView().showFeedbackResult( data );
                    }
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    if (e instanceof HttpResultException){
                        if (((HttpResultException)e).getCode()==4010) {
                            if (getView()!=null)getView().showError(((HttpResultException)e).getCode(),((HttpResultException)e).getMsg());
                        }
                    }
                    // This runs after the 4010 check, so a 4010 error produces showError followed
                    // by hideLoading.
                    if (getView()!=null)getView().hideLoading();
                }
            });

    }
}
