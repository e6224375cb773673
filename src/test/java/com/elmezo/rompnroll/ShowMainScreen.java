/*
 * Drives the app from SplashActivity to MainActivity with Robolectric's native graphics, so
 * drawing produces real pixels. The main looper's clock is advanced by hand, with requests settled
 * in between. The decor view is then laid out at a fixed 720 by 1280 size, rendered to a bitmap,
 * walked for its texts and saved as a PNG.
 */
package com.elmezo.rompnroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the app from SplashActivity to the main screen against the stand-in
 * server; prints the screen's texts and writes target/main-screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen extends AppTestBase {

    @Test
    public void show() throws Exception {
        // Sets the isfirst preference flag to false before the splash screen starts.
        RompnrollApplication.mINSTANCE.getSharedPreferences().edit().putBoolean("isfirst", false).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        // Gives the splash's delayed work three seconds of looper time; next then fails unless the
        // splash has started MainActivity.
        pass(Duration.ofSeconds(3));
        MainActivity main = next(splash, MainActivity.class);
        pass(Duration.ofSeconds(1));
        View screen = main.getWindow().getDecorView();
        // Measured and laid out by hand at exact sizes, so the view and the bitmap share the same
        // 720 by 1280 frame.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        print(screen);
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] written to target/main-screen.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree; buttons are
        // TextViews, so their labels are printed too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
