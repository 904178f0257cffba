// Stand-in for Google Sign-In's client: its sign-in Intent (action "com.google.android.gms.auth.GOOGLE_SIGN_IN")
// is answered by whoever plays the sign-in screen; see GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("requestEmail", options.requestEmail);
    }
}
