/*
 * Runs the launch path once and records what the main screen shows. It grants the runtime
 * permissions so no prompt intervenes, starts the splash from a launcher intent, and accepts the
 * first-start agreement. After waiting for the splash to hand over, it draws the main window under
 * native graphics into a PNG and prints every text found on it.
 */
package cn.alrotor.draw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.alrotor.draw.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does (README: mvn test -Dtest=StartApp): the first-start agreement,
 * the splash, then the main screen, saved as target/main-screen.png, its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screens.idle();
        Screens.tapInDialog("同意");
        // Gives the splash two seconds to hand over before the next started activity is taken as
        // the main screen.
        Screens.wait(2000);
        MainActivity main = Screens.next(splash, MainActivity.class);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which exists only because setup has already laid
        // the window out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect; try-with-resources
            // closes the file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        Screens.collect(screen, texts);
        System.out.println("Main screen (" + png.getAbsolutePath() + "): " + texts);
    }
}
