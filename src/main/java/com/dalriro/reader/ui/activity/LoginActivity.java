/*
 * Sign-in screen that offers Google and Facebook sign-in, each allowed only after the agreement
 * checkbox is ticked. Google sign-in starts an activity for result with request code 100, and
 * onActivityResult hands its task to handleGoogleSignInResult and then submitGoogleAccount.
 * Facebook sign-in clicks the LoginButton in code. Its result reaches the registered callback
 * through callbackManager, then requestFacebookProfile fetches the profile. Both paths end in
 * submitUserLogin, which sends the profile with a stored unique id to the presenter's register
 * call (type 0 for Google, 1 for Facebook). On success the presenter calls showUser, which saves
 * the user, makes it current and closes with RESULT_OK. initSignInClients, run from initView, must
 * come before any result arrives, because onActivityResult dereferences callbackManager.
 */
package com.dalriro.reader.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.UserBean;

import app.core.AppConfig;
import app.core.ResourceIds;
import app.book.presenter.AccountPresenterImpl;
import app.presenter.contract.AccountPresenter;
import app.presenter.contract.AccountView;
import app.mvp.MvpActivity;
import app.net.ip.LogUtils;
import app.net.ip.PrefsManager;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public final class LoginActivity extends MvpActivity<AccountPresenter> implements AccountView {
    /**
     * Google client built in initSignInClients; supplies the sign-in intent started by the Google
     * button.
     */
    public GoogleSignInClient signInClient;
    /**
     * Receives activity results forwarded from onActivityResult and routes them to the Facebook
     * callback registered in initSignInClients.
     */
    public CallbackManager callbackManager;
    public HashMap<Integer, View> viewCache;

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenterImpl();
    }

    @Override
    public void showUser(UserBean bean) {
        // Clears the token-exists preference flag before the account itself is stored below.
        getSharedPref().edit().putBoolean("pref_token_exist", false).apply();
        // The bean is marked as registered before it is saved, so the saved copy and
        // AppConfig.currentUser both carry that flag.
        bean.setIsRegister(1);
        BookRepository.getInstance().saveUserBean(bean);
        AppConfig.currentUser = bean;
        Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        // Returns RESULT_OK to whichever screen started this login for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(int code, String message) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, for every request code, so a Facebook login result reaches the callback
        // registered in initSignInClients.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used to start the Google sign-in intent
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ((RelativeLayout) findCachedView(ResourceIds.google_login_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) LoginActivity.this.findCachedView(ResourceIds.check_box);
                // Each sign-in button stops here with a toast until the agreement checkbox is
                // ticked.
                if (!checkBox.isChecked()) {
                    Toast.makeText(LoginActivity.this, "請勾選用戶協議和隱私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                GoogleSignInClient client = LoginActivity.this.signInClient;
                Intent intent = client != null ? client.getSignInIntent() : null;
                LoginActivity.this.startActivityForResult(intent, 100);
            }
        });
        ((RelativeLayout) findCachedView(ResourceIds.facebook_login_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) LoginActivity.this.findCachedView(ResourceIds.check_box);
                if (!checkBox.isChecked()) {
                    Toast.makeText(LoginActivity.this, "請勾選用戶協議和隱私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ends any current Facebook session first, so the button click below starts a new
                // login rather than acting on an existing session.
                LoginManager.getInstance().logOut();
                ((LoginButton) LoginActivity.this.findCachedView(ResourceIds.facebook_login_button)).performClick();
            }
        });
        ((TextView) findCachedView(ResourceIds.privacy_agreement1_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebViewActivity.start(LoginActivity.this, getString(R.string.privacy_agreement1), "");
            }
        });
        ((TextView) findCachedView(ResourceIds.privacy_agreement_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebViewActivity.start(LoginActivity.this, getString(R.string.privacy_agreement), "");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initSignInClients();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView textView) {
        super.onToolbarReady(toolbar, textView);
        if (textView != null) {
            textView.setText(R.string.login_title);
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final void requestFacebookProfile(AccessToken accessToken) {
        Bundle bundle = new Bundle();
        // Limits the Graph "me" request to these profile fields; the callback reads id, name and
        // email.
        bundle.putString("fields", "id,name,gender,picture,email");
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public final void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request returned no profile, and then nothing is
                // submitted.
                if (object != null) {
                    try {
                        String id = object.optString("id");
                        String name = object.optString("name");
                        // The avatar is a picture address built from the account id rather than
                        // the picture field returned.
                        String avatarUrl = "https://graph.facebook.com/" + id + "/picture?type=large";
                        String email = object.optString("email");
                        // Type 1 marks a Facebook account; optString gives an empty string for any
                        // field the response lacks.
                        LoginActivity.this.submitUserLogin(id, 1, name, email, avatarUrl, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        graphRequest.setParameters(bundle);
        graphRequest.executeAsync();
    }

    public final void initSignInClients() {
        this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        GoogleSignIn.getLastSignedInAccount(this);
        this.callbackManager = CallbackManager.Factory.create();
        ((LoginButton) findCachedView(ResourceIds.facebook_login_button)).setPermissions(Collections.singletonList("email"));
        ((LoginButton) findCachedView(ResourceIds.facebook_login_button)).registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException facebookException) {
                LogUtils.log(facebookException);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                LoginActivity.this.requestFacebookProfile(accessToken);
            }
        });
    }

    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled.
            submitGoogleAccount(task.getResult(ApiException.class));
        } catch (ApiException e) {
            Log.w(className, "signInResult:failed code=" + e.getStatusCode());
            // Passing null makes submitGoogleAccount do nothing, so a failed Google sign-in ends
            // here after logging the status code.
            submitGoogleAccount(null);
        }
    }

    public final void submitGoogleAccount(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount != null) {
            String name = googleSignInAccount.getDisplayName();
            String email = googleSignInAccount.getEmail();
            String id = googleSignInAccount.getId();
            Uri photoUrl = googleSignInAccount.getPhotoUrl();
            // Type 0 marks a Google account; a missing photo becomes a null avatar.
            submitUserLogin(id, 0, name, email, photoUrl != null ? photoUrl.toString() : null, null);
        }
    }

    /**
     * Nothing is sent while the presenter is null. Both callers pass null for extra.
     */
    public final void submitUserLogin(String id, int type, String name, String email, String avatar, String extra) {
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter != null) {
            PrefsManager settings = PrefsManager.SettingsProvider.getInstance();
            accountPresenter.register(settings.getString("unique_id"), id, type, name, email, avatar, extra);
        }
    }
}
