/*
 * Drives the profile screen (UserInfoActivity) and the nickname screen under Robolectric, against
 * a local server started once for the class. Each test registers a user through Accounts and opens
 * the profile with that user as the "EXTRA_USER" extra. It clicks a row, takes the for-result
 * intent the shadow recorded, and hands a result back with receiveResult. It then checks the views
 * and the server's copy of the user. The avatar test also registers MediaStoreDouble under the
 * "media" authority, so that the picked content URI resolves to a PNG the test generated.
 */
package com.dalriro.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.*;
import com.bumptech.glide.Glide;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.*;
import com.dalriro.reader.model.remote.ReadRemoteRepository;
import com.dalriro.reader.testing.*;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import java.io.*;
import java.net.URL;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import app.core.AppConfig;

/** The profile screen and the nickname screen, against the stand-in server and the EasyPhotos stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /** The device's media store, as far as the profile screen asks it: a picture's file path and bytes. */
    public static class MediaStoreDouble extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; a test must set it
         * before the provider is queried or opened.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row whose single value is the file path, so it only fits a projection of
         * exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Every URI reports the same type, whatever it names.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        // Glide holds a process-wide instance; tearing it down after each test keeps one test's
        // image loads and caches out of the next.
        Glide.tearDown();
    }

    /**
     * Runs the screen through create, start and resume; the user may be null, as in the login
     * test.
     */
    private UserInfoActivity open(UserBean user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("EXTRA_USER", user);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersIdNicknameAndLevel() {
        UserBean user = Accounts.registered("Profile Reader");
        UserInfoActivity profile = open(user);
        assertEquals(user.getLogin_id(), text(profile, R.id.mUserTvId));
        assertEquals("Profile Reader", text(profile, R.id.mTvUserNickname));
        assertEquals(user.getLevel_name(), text(profile, R.id.mTvUserLevel));
    }

    @Test
    public void pickedAvatarIsShownAndUploadedCompressed() throws Exception {
        // Seeded random pixels make a noisy 300x300 image that PNG compresses poorly, so the file
        // is large and the same in every run. PNG ignores the quality of 100.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        int[] noise = new Random(1).ints(300 * 300).toArray();
        Bitmap bitmap = Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreDouble.picture = png;
        // Content URIs with the "media" authority now reach MediaStoreDouble.
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        UserBean user = Accounts.registered("Avatar Reader");
        UserInfoActivity profile = open(user);

        profile.findViewById(R.id.user_cl_avatar).performClick();
        // Clicking the avatar row only records the album start, because Robolectric does not
        // launch it; the action tells us it is the EasyPhotos album.
        IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.huantansheng.easyphotos.ALBUM", album.intent.getAction());
        ArrayList<Photo> photos = new ArrayList<>();
        // The double answers every URI the same way, so the id in this path only has to parse.
        photos.add(new Photo(Uri.parse("content://media/external/images/media/7")));
        // Plays the album's answer: RESULT_OK with the picked photo list under
        // EasyPhotos.RESULT_PHOTOS.
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        ImageView avatar = profile.findViewById(R.id.user_iv_avatar);
        // Upload and image load run off the main thread. The test waits until the server holds an
        // avatar URL and the ImageView has a drawable, failing after 20 seconds.
        Loopers.idleMainUntil("avatar uploaded", () -> !Accounts.onServer(user).getAvatar().isEmpty() && avatar.getDrawable() != null, Duration.ofSeconds(20));

        byte[] uploaded;
        try (InputStream in = new URL(Accounts.onServer(user).getAvatar()).openStream()) {
            uploaded = in.readAllBytes();
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored avatar was re-encoded from
        // PNG to JPEG.
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        // The message shows both sizes if the upload is not smaller than the picked file.
        assertTrue(uploaded.length + " of " + png.length(), uploaded.length < png.length());
    }

    @Test
    public void nicknameChangeIsSavedOnTheServerAndShown() {
        UserBean user = Accounts.registered("Old Name");
        UserInfoActivity profile = open(user);
        profile.findViewById(R.id.user_cl_nickname).performClick();
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // Robolectric does not start the requested screen, so the test builds NicknameActivity
        // from the very intent the profile sent.
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, request.intent).setup().get();
        assertEquals("Old Name", text(nickname, R.id.adActivity));
        ((EditText) nickname.findViewById(R.id.adActivity)).setText("  New Name ");
        // The name is typed with spaces around it, and the later checks expect "New Name", so
        // saving trims it.
        nickname.findViewById(R.id.noticeActivity).performClick();
        assertTrue(nickname.isFinishing());

        // Passes the nickname screen's result code and data back to the profile, as the system
        // would on return.
        shadowOf(profile).receiveResult(request.intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        // The profile updates the name only after a server round trip, so the test polls for up to
        // ten seconds.
        Loopers.idleMainUntil("new name", () -> "New Name".equals(text(profile, R.id.mTvUserNickname)), Duration.ofSeconds(10));
        assertEquals("New Name", Accounts.onServer(user).getUsername());
    }

    @Test
    public void emptyNicknameIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NicknameActivity.class).putExtra("EXTRA_USER", Accounts.registered("Kept Name"));
        // Opened directly, with no profile behind it, since only its own refusal is checked.
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, intent).setup().get();
        ((EditText) nickname.findViewById(R.id.adActivity)).setText("   ");
        nickname.findViewById(R.id.noticeActivity).performClick();
        // Three spaces count as empty: the screen stays open and shows the nickname_no_empty
        // toast.
        assertFalse(nickname.isFinishing());
        assertEquals(nickname.getString(R.string.nickname_no_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInFromTheProfileShowsTheNewUser() {
        Accounts.none();
        // With no user, the profile shows its login button.
        UserInfoActivity profile = open(null);
        profile.findViewById(R.id.user_btn_login).performClick();
        IntentForResult login = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user is registered while the login screen would be open.
        UserBean user = Accounts.registered("Fresh Login");
        // No result data is sent, so the id and name shown afterwards come from what the app holds
        // as the current user, not from the intent.
        shadowOf(profile).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(AppConfig.currentUser.getLogin_id(), text(profile, R.id.mUserTvId));
        assertEquals(user.getUsername(), text(profile, R.id.mTvUserNickname));
    }
}
