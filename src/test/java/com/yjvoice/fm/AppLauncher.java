/*
 * Runs the app as a user would: the launcher activity, found from the manifest, logs in with a
 * seed phone and password, the activity it starts is rebuilt as the main screen, and that screen's
 * visible texts and a PNG screenshot are written out. NATIVE graphics mode makes drawing to a
 * Canvas produce real pixels for the screenshot.
 */
package com.yjvoice.fm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the app from its launcher (login, as a seed user) through to the
 * main screen, printing the texts the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn_tv).performClick();
        // next stays null when login starts nothing within waitFor's time; it is printed either
        // way.
        Intent next = TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null) ? shadowOf(login).getNextStartedActivity() : null;
        System.out.println("started: " + (next == null ? null : next.getComponent()));
        Activity main = Robolectric.buildActivity(com.quararen.audioliving.MainActivity.class, next).setup().get();
        // The condition never holds, so this spends waitFor's whole wait, letting pending work
        // settle before the screen is read.
        TestSupport.waitFor(() -> false);
        StringBuilder out = new StringBuilder();
        texts(main.getWindow().getDecorView(), out);
        System.out.println("MainActivity shows:\n" + out);
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; Bitmap.createBitmap throws on a zero
        // width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    static void texts(View v, StringBuilder out) {
        // An invisible or gone view is skipped with all its children; empty texts are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
