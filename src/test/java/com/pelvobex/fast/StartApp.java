/*
 * Launches the app at a fixed phone-size configuration, with native graphics so drawing produces
 * real pixels, and lets pending answers settle. It then renders the whole window into a bitmap and
 * saves it as a PNG.
 */
package com.pelvobex.fast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelvobex.fast.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does, against the stand-in server, and writes the screen to
 * target/screen.png. Run it alone: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the server's threads time to answer the startup requests before the main looper
        // runs their callbacks.
        Thread.sleep(1500);
        StandIn.await(() -> true);
        View screen = activity.getWindow().getDecorView();
        // At 360 by 640 dp and xhdpi (2x density), a window that fills the screen gives a bitmap
        // of about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist, so a build must have
        // created it first.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
