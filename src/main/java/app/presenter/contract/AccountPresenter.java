/*
 * Lists the account requests an AccountView presenter handles: registration, user and pre-user
 * loading, deep links and Firebase token upload.
 */
package app.presenter.contract;

import app.mvp.Presenter;

public interface AccountPresenter extends Presenter<AccountView> {
    void register(String uniqueId, String loginId, int typeId, String username, String email, String avatar, String extra);
    void loadUserInfo(String uid);
    void loadDeepLink(String userId, String bookId);
    void loadPreUser(int type, String uniqueId, String bookId);
    void uploadFirebaseToken(String uid, String token);
}
