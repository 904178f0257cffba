/*
 * Changes a user's nickname or avatar on the server and shows the user record that comes back. The
 * two paths differ in reply type. The nickname call returns a UserBeanBase64, which is converted
 * to a UserBean here, while the avatar upload returns a UserBean directly. Failures on both paths
 * are logged with LogUtils and then end the loading state.
 */
package app.book.presenter;

import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.ui.base.RxPresenter;

import org.jetbrains.annotations.NotNull;

import app.presenter.contract.ProfilePresenter;
import app.presenter.contract.ProfileView;
import rx.transformer.TransformerFactory;
import app.net.ip.LogUtils;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Edits the nickname and the avatar of the given user. Both paths end in showProfile with a
 * UserBean.
 */
public final class UserProfilePresenter extends RxPresenter<ProfileView> implements ProfilePresenter {

    @Override
    public void updateProfile(String userId, String nickname) {
        // Only the nickname is sent; no other profile field is part of this request.
        ReadRemoteRepository.Companion.getInstance().editNicknamePackage(userId,nickname).compose(
            TransformerFactory.INSTANCE.<HttpResult<UserBeanBase64>>create()
        ).subscribe(new SingleObserver<HttpResult<UserBeanBase64>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<UserBeanBase64> result) {
                // The nickname endpoint answers with UserBeanBase64, which is converted to a
                // UserBean before reaching the view. A reply without data is skipped.
                UserBean userBean = result.getData() == null ? null : result.getData().parseToUserBean(result.getData());
                // This check also catches a null result from parseToUserBean, not only a missing
                // reply body.
                if (userBean!=null){
                    if (getView()!=null)getView().showProfile( userBean );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                LogUtils.log(e);
                if (getView()!=null)getView().hideLoading();
            }
        });
    }

    @Override
    public void updateAvatar(String userId, String avatarPath) {
        // avatarPath is forwarded as a plain string; this presenter does not open or check the
        // file.
        ReadRemoteRepository.Companion.getInstance().uploadAvatar(userId,avatarPath).compose(
            TransformerFactory.INSTANCE.<HttpResult<UserBean>>create()
        ).subscribe(new SingleObserver<HttpResult<UserBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
            @Override
            public void onSuccess(@NotNull HttpResult<UserBean> result) {
                UserBean data = result.getData();
                // A reply without data ends without any view call, so the loading state stays as
                // it was.
                if (data!=null){
                    if (getView()!=null)getView().showProfile( data );
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                // The throwable is logged before the view is told, and the view learns nothing
                // about the cause.
                LogUtils.log(e);
                if (getView()!=null)getView().hideLoading();
            }
        });
    }
}
