package com.beltetro.infocenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beltetro.infocenter.login.LoginActivity;
import com.beltetro.infocenter.login.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's run (start.sh), not a test of the suite: opens the launcher activity against the stand-in and
 * prints the screen it reached, saving it as a PNG. With -Dsignin=user:password it signs in on the login screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        String signin = System.getProperty("signin");
        Activity screen;
        if (signin != null) {
            String[] account = signin.split(":", 2);
            screen = signIn(account[0], account[1]);
        } else {
            launch(SplashScreenActivity.class, null);
            screen = follow(LoginActivity.class);
        }
        runFor("the screen to settle", 3000);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached screen: " + screen.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
    }
}
