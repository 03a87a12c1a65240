/*
 * The test starts the backend, builds the splash screen and opens whatever it launched, then keeps
 * the main looper running for three seconds so replies can fill that screen. The window is laid
 * out at a fixed phone size, drawn into a bitmap that is saved as a PNG, and its tree is walked to
 * print each visible text.
 */
package com.ixtator.ansarsmile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtator.ansarsmile.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here (README): the launcher opens the first screen, which has three seconds to get
 * its data from the backend replacement; a picture of it goes to target/start.png and its texts to
 * the output.
 * Run on its own with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startBackend();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // openNext fails the test if the splash screen started nothing during its setup.
        Activity first = AppRun.openNext(splash);
        long until = System.currentTimeMillis() + 3000;
        // The condition only checks the clock, so the looper runs the full three seconds whether
        // or not data has arrived, well inside idleUntil's 15-second limit.
        AppRun.idleUntil(() -> System.currentTimeMillis() > until);

        View root = first.getWindow().getDecorView();
        // Drawing needs measured and laid-out views; exact 1080 by 1920 specs make the layout
        // match the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + first.getClass().getSimpleName() + " (picture: target/start.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
