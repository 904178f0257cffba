package com.dalriro.reader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.model.readbean.UserBeanBase64;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.Loopers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;

/** Test helper: the reader opened on a book of the stand-in server, its page as drawn, taps, users. */
final class Reader {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The book as the detail screen gets it; its local read record, chapters and shelf entry dropped. */
    static ReadBookBean book(String id) {
        BookRepository.getInstance().deleteReadRecord(id);
        BookRepository.getInstance().deleteBookChapter(id);
        BookRepository.getInstance().deleteBook(id);
        return ReadRemoteRepository.getInstance().getBookPackage(id).blockingGet().getData();
    }

    static Intent intent(ReadBookBean book, boolean collected) {
        return new Intent().putExtra("extra_book_bean", book).putExtra("extra_book_id", book.getId())
                .putExtra("extra_is_collected", collected);
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static ReadActivity open(ReadBookBean book, boolean collected) {
        return start(ReadActivity.class, intent(book, collected));
    }

    /** Ends the screens a test opened (their RxBus subscriptions with them) and logs out. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
        BookRepository.getInstance().deleteUserBean();
        AppConfig.currentUser = null;
    }

    static void destroy(android.app.Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) controller.pause().stop().destroy();
        }
    }

    /** The text the page view draws, one drawn string a line. */
    static String page(ReadActivity activity) {
        View view = activity.findViewById(R.id.read_pv_page);
        StringBuilder text = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                text.append(line).append('\n');
            }
        });
        return text.toString();
    }

    static void waitFor(ReadActivity activity, String shown) {
        Loopers.idleMainUntil("page showing " + shown, () -> page(activity).contains(shown), Duration.ofSeconds(10));
    }

    static void idle() {
        Loopers.runMainFor(Duration.ofMillis(300), Duration.ofMillis(20));
    }

    /** Runs a sliding view's animation frames, which Robolectric does not draw. */
    static void settle(View view) {
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    /** A tap on the page at a fraction of its width and height. */
    static void tap(ReadActivity activity, float x, float y) {
        View view = activity.findViewById(R.id.read_pv_page);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0));
        idle();
    }

    /**
     * A new user of the stand-in server, stored as the app stores its user: anonymous (as the app
     * registers every device) or logged in with an account; signed in today (10 coins) when asked,
     * plus the share and reading task rewards (10 each).
     */
    static UserBean user(String account, boolean signed, String... tasks) {
        ReadRemoteRepository server = ReadRemoteRepository.getInstance();
        String device = "device-" + System.nanoTime();
        String id = (account == null ? server.getPreUserBeanPackage(0, device, "1", "")
                : server.register(device, account, 1, "reader", "", "", "1", "")).blockingGet().getData().getId();
        id = new String(android.util.Base64.decode(id, android.util.Base64.DEFAULT));
        if (signed) server.userCheck(id).blockingGet();
        for (String task : tasks) {
            server.getCoinActivity(id, task.equals("share") ? 3 : 1, task.equals("share") ? 0 : 30).blockingGet();
        }
        UserBeanBase64 data = server.getUserBeanPackage(id).blockingGet().getData();
        UserBean user = data.parseToUserBean(data);
        if (account != null) user.setIsRegister(1);
        BookRepository.getInstance().saveUserBean(user);
        AppConfig.currentUser = user;
        return user;
    }

    static String money(UserBean user) {
        return new String(android.util.Base64.decode(ReadRemoteRepository.getInstance().getUserBeanPackage(user.getId())
                .blockingGet().getData().getMoney(), android.util.Base64.DEFAULT));
    }
}
