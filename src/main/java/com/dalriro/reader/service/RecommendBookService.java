/*
 * Android service that does not accept binding, because onBind returns null.
 */
package com.dalriro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class RecommendBookService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
