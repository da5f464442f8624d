package com.lorvira.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, launches SplashScreen as the system
 * does, prints the screen it reaches and draws it into a PNG (target/start-screen.png, or the
 * -Dscreenshot=… file). Not part of the test run; run it with
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        StandInServer.start();
        AppDriver app = new AppDriver();
        app.launch();
        System.out.println("Activity:   " + app.current().getClass().getName());
        System.out.println("Fragments:  " + app.visibleFragments());
        System.out.println("Texts:      " + app.visibleTexts());
        File screenshot = app.screenshot(new File(System.getProperty("screenshot", "target/start-screen.png")));
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }
}
