/*
 * Walks the app's launch chain under Robolectric, starting from the package's launcher intent. For
 * each step it builds the activity the intent names, runs the main looper's pending work, and
 * renders the window to a PNG. It then advances the clock five seconds so delayed hand-offs can
 * fire, and follows whatever activity that screen started next. The walk stops after five screens,
 * or as soon as a screen starts nothing. save() falls back to a fixed size for a window that was
 * never laid out.
 */
package com.pelletix.chantix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher does, under Robolectric (its host here):
 * mvn -q test -Dtest=AppStart. Each screen it reaches is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The loop ends early when getNextStartedActivity returns null, meaning the last screen
        // started no other activity within its five seconds.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // The class comes from the intent's own component name, so the chain needs no list of
            // screens; asSubclass throws if that class is not an Activity.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            File shot = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), shot);
            System.out.println("screen " + screen + ": " + type.getSimpleName() + " -> " + shot.getAbsolutePath());
            // Advancing the paused main looper by five seconds runs any delayed runnables posted
            // by the screen, which may start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View root, File file) throws Exception {
        // A decor view that was never laid out reports zero size, and createBitmap rejects zero,
        // so 320 by 470 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 470;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
