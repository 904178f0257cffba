// Stand-in for the Facebook SDK's access token: the token a login result carried and the profile
// fields that came with it, which the "me" graph request answers from.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    final String token;
    final Bundle profile;

    public AccessToken(String token, Bundle profile) {
        this.token = token;
        this.profile = profile;
    }
}
