// Stand-in for the Facebook SDK's callback manager: it hands the activity result of a request code to
// the callback registered for that code (the login button registers one).
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
