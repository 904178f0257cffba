// Stand-in for the Facebook SDK's login manager. A login succeeds only with the account its caller
// hands back: a result Intent with an "access_token" extra, whose other extras are the profile fields.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        currentAccessToken = null;
    }

    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data != null ? data.getStringExtra("access_token") : null;
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onCancel();
            return true;
        }
        Bundle profile = new Bundle(data.getExtras());
        profile.remove("access_token");
        currentAccessToken = new AccessToken(token, profile);
        callback.onSuccess(new LoginResult(currentAccessToken));
        return true;
    }
}
