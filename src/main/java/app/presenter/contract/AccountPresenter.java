package app.presenter.contract;

import app.mvp.Presenter;

/**
 * These are account requests. Every result arrives later through AccountView, never as a return
 * value.
 */
public interface AccountPresenter extends Presenter<AccountView> {
    void register(String login_id, String pwd, int user_type, String nick_name, String gender_type, String openid, String standby1);
    void loadUserInfo(String uid);
    void loadDeepLink(String user_id, String pwd);
    void loadPreUser(int type, String user_id, String pwd);
    void uploadFirebaseToken(String token, String uid);
}
