/*
 * Launches the app's launcher activity under Robolectric, with optional data and extras from
 * system properties. It advances the main looper in step with real time and follows each activity
 * the app starts. After every start it prints the texts of the shown activity and its dialogs and
 * saves a screenshot. It can then tap the sex chooser and privacy dialog buttons and shoot again.
 * All runs use the same application, so a later run starts with what earlier ones stored.
 */
package com.dalriro.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalriro.reader.testing.LocalServer;
import com.dalriro.reader.testing.Screenshots;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the stand-in book server, and reports what shows.
 * Not part of plain `mvn test` (the name matches no surefire include). See README, "Start".
 * Properties: start.uri (intent data), start.extras ("k=v,k2=v2"), start.seconds (default 5),
 * start.runs (starts in a row with the app's data kept, default 1), start.png (default target/app-start.png),
 * start.answer (default true: after each start, the sex chooser and the privacy dialog are answered as a user would,
 * "confirm" and "don't remind again" + "close", then the main screen is shot again (-answered.png) and the next start
 * is a later one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before the first launch so the app's early requests reach it.
        // Whatever start() returns is printed.
        say("stand-in server: %s", LocalServer.start());
        Application app = RuntimeEnvironment.getApplication();
        int runs = Integer.getInteger("start.runs", 1);
        for (int run = 1; run <= runs; run++) {
            say("---- start %d of %d", run, runs);
            Activity shown = launch(app, intent(app));
            String png = System.getProperty("start.png", "target/app-start.png");
            // Run 1 keeps the given name and later runs add their number: target/app-start.png
            // becomes target/app-start-2.png on run 2.
            png = run == 1 ? png : png.replace(".png", "-" + run + ".png");
            shoot(shown, png);
            boolean tapped = false;
            // Any value other than "false", or no value at all, answers the dialogs.
            if (!"false".equals(System.getProperty("start.answer")) && shown instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
                    // Each fragment maps to the ids clicked in order: the sex chooser's confirm
                    // button, or the privacy dialog's check box and then its close button. Any
                    // other fragment gets none.
                    int[] taps = f instanceof app.ui.sexchoose.SexChooseDialog ? new int[] {R.id.btn_sex_choose}
                            : f instanceof app.privacy.PrivacyDialog ? new int[] {R.id.checkBox, R.id.closeButton} : new int[0];
                    for (int id : taps) {
                        say("tap: %s #%s", f.getClass().getSimpleName(), shown.getResources().getResourceEntryName(id));
                        f.getView().findViewById(id).performClick();
                        // Idling after each click runs whatever the click posted before the next
                        // click is made.
                        shadowOf(Looper.getMainLooper()).idle();
                        tapped = true;
                    }
                }
            }
            if (tapped) {
                // A second shot, named with "-answered", is taken only when something was tapped,
                // after one more second of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                shoot(shown, png.replace(".png", "-answered.png"));
            }
            // The activity is finished and the looper idled so each run launches against a closed
            // activity.
            shown.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void shoot(Activity shown, String png) {
        // A path starting with "none" turns the screenshots off. This holds for later runs too,
        // since "none.png" becomes "none-2.png".
        if (!png.startsWith("none")) say("screenshot: %s", Screenshots.savePng(capture(shown), new File(png)).getAbsolutePath());
    }

    private static Intent intent(Application app) {
        // The launcher's own intent is the base. A start.uri property turns it into a VIEW intent
        // carrying that data.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri");
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        String extras = System.getProperty("start.extras", "");
        // Extras are split on commas, then each piece at its first '='. Pieces with no '=', or
        // with '=' first, are skipped, so "a=1,b,=2,c=x=y" puts only a→"1" and c→"x=y".
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return intent;
    }

    /** Boots the intent's activity, runs the main looper in step with real time, follows started activities. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Application app, Intent intent) throws Exception {
        say("intent: %s", intent);
        // setup() takes the activity through create, start and resume.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        Activity current = controller.get();
        // start.seconds may be fractional: "2.5" gives 2.5e9 ns of running time.
        long end = System.nanoTime() + (long) (Double.parseDouble(System.getProperty("start.seconds", "5")) * 1e9);
        while (System.nanoTime() < end) {
            // Each 50 ms of looper time is matched with 50 ms of sleep, so posted delays and work
            // on other threads move forward together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // A started activity that has a component replaces the current one: the old controller
            // is paused and stopped, and the new intent is built and set up. Intents without a
            // component are ignored.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                say("startActivity -> %s", next);
                controller.pause().stop();
                controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
                current = controller.get();
            }
        }
        // A last idle runs whatever is due before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        say("resumed activity: %s", current.getClass().getName());
        say("visible texts:");
        printTexts(current.getWindow().getDecorView(), current);
        if (current instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                // Dialog views live in the dialog's own window, not the activity's, so each dialog
                // that exists is printed on its own.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    say("dialog %s texts:", f.getClass().getSimpleName());
                    printTexts(((DialogFragment) f).getDialog().getWindow().getDecorView(), current);
                }
            }
        }
        return current;
    }

    /** The activity's window with its dialogs drawn over it, dimmed behind, centred as their windows are. */
    private static android.graphics.Bitmap capture(Activity activity) {
        android.graphics.Bitmap bitmap = Screenshots.capture(activity);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    View d = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    // Each dialog first dims everything drawn so far with translucent black, then
                    // is drawn centred. A 600 px wide dialog on the 720 px wide screen of this
                    // configuration is shifted 60 px to the right.
                    canvas.drawColor(0x99000000);
                    // save and restore keep one dialog's translation from carrying over to the
                    // next.
                    canvas.save();
                    canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
                    d.draw(canvas);
                    canvas.restore();
                }
            }
        }
        return bitmap;
    }

    private static void printTexts(View v, Activity a) {
        // A hidden view, or one with no on-screen area, is skipped along with all of its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                // An id that has no resource name makes the lookup throw. The id is then printed
                // in hex instead.
                if (v.getId() != View.NO_ID) id = " #" + a.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(v.getId());
            }
            say("  %s%s: \"%s\"", v.getClass().getSimpleName(), id, ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Walks depth-first, visiting children in their index order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), a);
        }
    }

    private static void say(String fmt, Object... args) {
        // The fixed prefix makes these lines easy to pick out of the build output.
        System.out.println("[AppStart] " + String.format(fmt, args));
    }
}
