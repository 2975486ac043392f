package com.synolix.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The README's start command: starts the app (see StartHarness), prints the activity and the
 * texts on screen and saves a screenshot to target/start.png. Run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StartHarness {
    @Test
    public void startAndShow() throws IOException {
        Activity main = launch();
        View root = main.getWindow().getDecorView();
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("texts: " + texts(root, new ArrayList<>()));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
