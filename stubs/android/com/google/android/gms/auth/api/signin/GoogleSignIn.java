// Stand-in for Google Sign-In. It signs in only the account handed back in the result Intent: extras
// "id" (needed), "displayName", "email", "photoUrl"; without one the Task fails (status 12501, cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data != null ? data.getStringExtra("id") : null;
        if (id == null) {
            return Tasks.forException(new ApiException(12501));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        lastSignedInAccount = new GoogleSignInAccount(id, data.getStringExtra("displayName"), data.getStringExtra("email"),
                photoUrl != null ? Uri.parse(photoUrl) : null);
        return Tasks.forResult(lastSignedInAccount);
    }
}
