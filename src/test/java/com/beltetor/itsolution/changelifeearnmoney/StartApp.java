/*
 * Drives the app by hand under Robolectric and asserts nothing. start() builds each activity,
 * drains the main looper so posted work has landed, and then hands the activity to show(). show()
 * walks the window's decor view through the recursive print() to list its text, then draws the
 * same view into a bitmap. The login part runs only when the mobile property is set. If the login
 * screen starts no next activity, the run ends early and prints the toast.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.itsolution.changelifeearnmoney.views.LoginActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host: starts the backend replacement and points the app at it, launches
 * LoginActivity in Robolectric, prints what the screen shows and saves it as
 * target/screenshots/login.png. With -Dmobile=... -Dpassword=... it then logs in and shows the
 * next screen the same way (main.png). Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("== backend replacement on 127.0.0.1:" + Backend.start().port());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Posted tasks run only when the main looper is idled, so this lets setup's queued UI
        // updates reach the screen before it is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        show(login, "login");

        String mobile = System.getProperty("mobile");
        // Without -Dmobile the run ends after the login screen; a missing password property
        // becomes the empty string.
        if (mobile != null) {
            ((EditText) login.findViewById(R.id.input_mobileno)).setText(mobile);
            ((EditText) login.findViewById(R.id.input_password)).setText(System.getProperty("password", ""));
            login.findViewById(R.id.btn_login).performClick();
            // Either the activity finishing or any toast ends the wait, covering both a login that
            // goes on and one that is refused.
            Backend.waitFor("the login", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            // No started activity means the login did not go through, so the latest toast is
            // printed as the reason and MainActivity is never built.
            if (next == null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // MainActivity is built from the exact intent the login started, so any extras it
            // carries reach the screen as they would in the app.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Idle, real sleep, then idle again. Each idleFor advances Robolectric's clock by a
            // second for delayed tasks. The sleep gives background work real time to post its
            // results, which the second idle then runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(main, "main");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(decor);

        // The decor view needs a laid-out size here, since createBitmap throws for a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots on the first run, and its unchecked result lets an
        // existing folder pass.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A gone or invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText extends TextView, so it is tested first; any other clickable TextView, as a
            // Button is, counts as a button.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // Empty text falls back to the hint, which prints as "null" when none is set.
            System.out.println("  [" + kind + "] " + (text.getText().length() > 0 ? text.getText() : text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
