/*
 * Turns a user response into a UserBean. For a logged-in user, it makes that bean the app-wide
 * current user and saves it locally. RechargePresenter.loadRechargeInfo subscribes with it.
 */
package app.book.presenter;

import android.text.TextUtils;

import app.core.AppConfig;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class UserInfoObserver implements SingleObserver<HttpResult<UserBeanBase64>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(HttpResult<UserBeanBase64> result) {
        if (result.getData() == null) return;
        UserBean userBean = result.getData().parseToUserBean(result.getData());
        // Only a non-empty login id marks the user as registered and replaces
        // AppConfig.currentUser. Otherwise the parsed bean is dropped and nothing changes.
        if (!TextUtils.isEmpty(userBean.getLogin_id())) {
            userBean.setIsRegister(1);
            AppConfig.currentUser = userBean;
            BookRepository.getInstance().saveUserBean(userBean);
        }
    }

    /**
     * Errors are ignored, so a failed refresh leaves the current user as it was.
     */
    @Override
    public void onError(Throwable e) {
    }


}
