/*
 * A single Robolectric test that runs the app against BackendStandIn. It optionally seeds it from
 * a JSON file and builds the launcher activity. For ten seconds it builds each activity that the
 * current one starts. It then prints the visible texts of the last screen and writes that screen
 * to a 720 × 1280 PNG.
 */
package com.dravetra.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (README: mvn test -Dtest=AppLauncher): the backend stand-in,
 * seeded from -Dseed=file.json if given, then the launcher activity and whatever it opens. Prints
 * the texts on the first screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Started and made the backend before any activity exists, so the app's first requests
        // reach it.
        BackendStandIn backend = new BackendStandIn().start().useAsBackend();
        String seed = System.getProperty("seed");
        if (seed != null) {
            // The seed file is read whole as UTF-8 text.
            backend.seed(new String(Files.readAllBytes(Paths.get(seed)), "UTF-8"));
        }
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the package's launch intent, not named in the test.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The splash screen checks the store, then hands over to the next screen.
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(50)) {
            // Runs queued main-thread work, such as posted callbacks, which a paused looper would
            // otherwise hold back.
            shadowOf(Looper.getMainLooper()).idle();
            // Each recorded start is taken once. The loop always runs the full ten seconds, so
            // hand-offs after the first are followed too.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // Nothing lays out the window at a real size here, so the decor view is measured and laid
        // out at exactly 720 × 1280 before drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        backend.stop();
    }

    private void printTexts(View view) {
        // Hidden and gone views are skipped along with their children; the rest are walked
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
