/*
 * Runs the app end to end in Robolectric and saves a screenshot. It starts the feed server,
 * follows the splash's intent into MainActivity, lets posted work finish, then draws the window
 * into a PNG.
 */
package com.daltevio.writesmsbyvoice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import publisher.PublisherServer;

// Starts the app under Robolectric, its host here, as the launcher does (README):
// mvn test -Dtest=StartApp   writes target/main-screen.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Also points the JVM proxy at the server, so MainActivity's feed requests reach it.
        PublisherServer.start(0);
        SpalshActivity splash = Robolectric.setupActivity(SpalshActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Draining the looper first lets asynchronously loaded content appear in the picture.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        // The bitmap is sized to the decor view after layout; NATIVE graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        // The quality value is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("MainActivity started; screen written to target/main-screen.png");
    }
}
