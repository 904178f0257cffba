// Stand-in for the Facebook SDK's graph request: the "me" request answers the requested fields of the
// profile handed in with the access token; nothing is sent anywhere.
package com.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null && accessToken.profile != null) {
            me = new JSONObject();
            String fields = parameters.getString("fields");
            try {
                for (String key : fields != null ? TextUtils.split(fields, ",") : accessToken.profile.keySet().toArray(new String[0])) {
                    if (accessToken.profile.containsKey(key)) {
                        me.put(key, accessToken.profile.get(key));
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        callback.onCompleted(me, new GraphResponse());
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
