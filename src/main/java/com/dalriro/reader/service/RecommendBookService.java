package com.dalriro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecommendBookService extends Service {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: onBind always returns null, so this service can only be
        // started, not bound.
        return null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
