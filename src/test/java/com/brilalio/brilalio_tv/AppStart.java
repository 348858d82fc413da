/*
 * Robolectric test that starts the app through the inherited startApp helper and waits until the
 * home tab's slider has an adapter and the social media layout is visible. It then prints the
 * screen's texts and draws the content view into a PNG.
 */
package com.brilalio.brilalio_tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.view.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): `mvn -q test -Dtest=AppStart`. Starts the stand-in server, launches SplashActivity,
 * follows it to MainActivity, prints the texts the screen shows and saves target/start-screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        // Waiting until both conditions hold means the printed texts and the image include the
        // loaded home content.
        waitFor("the home tab's content", () -> {
            ViewPager2 slider = main.findViewById(R.id.main_slider);
            return slider != null && slider.getAdapter() != null && main.social_media_layout.getVisibility() == View.VISIBLE;
        });
        View screen = main.findViewById(android.R.id.content);
        System.out.println("=== Brilalio TV: " + main.getClass().getName() + " ===");
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        // The bitmap matches the measured size of the content view, which comes from the
        // configured 411dp by 891dp xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            // PNG is lossless, so the quality value is ignored; the target directory must already
            // exist, or opening the stream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: target/start-screenshot.png ===");
    }
}
