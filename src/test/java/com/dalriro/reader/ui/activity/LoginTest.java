/*
 * Drives LoginActivity's Google and Facebook buttons: signInWith ticks the agreement box, clicks a
 * button, checks the action of the activity started for a result, and answers it with an account
 * Intent before waiting for the screen to finish. open gives the device a new random unique_id
 * before each screen, so every login starts from its own device id. The stored UserBean and
 * AppConfig.currentUser are checked after a login. The last test calls the user presenters while
 * the local server answers three user paths with success but no data, collecting RxJava errors to
 * show that none escape.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.UserBean;
import com.dalriro.reader.testing.*;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import app.book.presenter.*;
import app.core.AppConfig;
import app.net.ip.PrefsManager;

/** Logging in with the sign-in stand-ins, which complete only with the account the test hands them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private LoginActivity open() {
        PrefsManager.SettingsProvider.getInstance().putString("unique_id", "device-" + UUID.randomUUID());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signInWith(LoginActivity login, int button, String action, Intent account) {
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(button).performClick();
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The started intent's action tells which sign-in flow was launched, and the given account
        // Intent comes back as its result.
        assertEquals(action, request.intent.getAction());
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);
        // Finishing is how the screen reports a completed login.
        Loopers.idleMainUntil("login finished", login::isFinishing, Duration.ofSeconds(10));
    }

    @Test
    public void googleAccountIsBoundStoredAsRegisteredAndReturned() {
        String id = "g-" + UUID.randomUUID();
        LoginActivity login = open();
        signInWith(login, R.id.google_login_layout, "com.google.android.gms.auth.GOOGLE_SIGN_IN",
                new Intent().putExtra("id", id).putExtra("displayName", "Ann Lee").putExtra("email", "ann@example.org"));

        // The activity hands RESULT_OK back to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserBean stored = BookRepository.getInstance().getUserBean();
        assertEquals(id, stored.getLogin_id());
        assertEquals("Ann Lee", stored.getUsername());
        // isRegister of 1 marks the bound account as registered.
        assertEquals(1, stored.getIsRegister());
        // AppConfig.currentUser is set to the same id as the stored record.
        assertEquals(stored.getId(), AppConfig.currentUser.getId());
    }

    @Test
    public void facebookAccountIsBoundWithItsProfile() {
        String id = "fb-" + UUID.randomUUID();
        LoginActivity login = open();
        signInWith(login, R.id.facebook_login_layout, "com.facebook.login.LOGIN",
                new Intent().putExtra("access_token", "token-1").putExtra("id", id).putExtra("name", "Bo Chan"));

        UserBean stored = BookRepository.getInstance().getUserBean();
        assertEquals(id, stored.getLogin_id());
        assertEquals("Bo Chan", stored.getUsername());
        // The avatar is a Graph picture URL built from the Facebook id.
        assertEquals("https://graph.facebook.com/" + id + "/picture?type=large", stored.getAvatar());
    }

    @Test
    public void signInWaitsForTheAgreementTick() {
        LoginActivity login = open();
        login.findViewById(R.id.google_login_layout).performClick();
        login.findViewById(R.id.facebook_login_layout).performClick();
        assertEquals("請勾選用戶協議和隱私政策", ShadowToast.getTextOfLatestToast());
        // Without the tick, both buttons only toast and nothing is started for a result.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void bothAgreementPagesOpen() {
        LoginActivity login = open();
        login.findViewById(R.id.privacy_agreement_text).performClick();
        login.findViewById(R.id.privacy_agreement1_text).performClick();
        // getNextStartedActivity returns the latest start first, so the second click's page is
        // read before the first.
        assertEquals(login.getString(R.string.privacy_agreement1), shadowOf(login).getNextStartedActivity().getStringExtra("extra_title"));
        assertEquals(login.getString(R.string.privacy_agreement), shadowOf(login).getNextStartedActivity().getStringExtra("extra_title"));
    }

    /** Replies of success without data (the stand-in told to send none) are skipped by every user handler. */
    @Test
    public void userRepliesWithoutDataAreSkipped() {
        UserBean user = Accounts.registered("No Data");
        List<Throwable> errors = new ArrayList<>();
        // Errors that would reach RxJava's global handler are collected, and io work runs on the
        // calling thread so every call completes inside the try.
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        // The three listed paths answer success without data until the call with no arguments in
        // finally restores normal replies.
        LocalServer.server().answerWithoutData("/app/user/info_new", "/app/user/bind", "/app/user/info_edit_new");
        try {
            new AccountPresenterImpl().loadUserInfo(user.getId());
            new AccountPresenterImpl().register("device-x", "g-x", 0, "X", "", "", null);
            new UserProfilePresenter().updateProfile(user.getId(), "Renamed");
            new ReadBookPresenter().loadUserInfo(user.getId());
            new RechargePresenter().loadRechargeInfo(user.getId());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            LocalServer.server().answerWithoutData();
            // reset restores RxJava's default handlers and schedulers for later tests.
            RxJavaPlugins.reset();
        }
        // No error reached the handler, and the current user is left as it was by the empty
        // replies.
        assertEquals(List.of(), errors);
        assertEquals(user.getId(), AppConfig.currentUser.getId());
    }
}
