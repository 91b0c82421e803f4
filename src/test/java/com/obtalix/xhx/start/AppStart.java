package com.obtalix.xhx.start;

import com.obtalix.xhx.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's start, run by ./start: the app as Android starts it under Robolectric (the manifest's
 * Application, which robolectric.properties leaves out for the parts' own tests), then the calls of the
 * script in -Dstart.script, one a line (see Host). Screens go to -Dstart.shots (target/start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host(System.out, new File(System.getProperty("start.shots", "target/start"))).start();
        String script = System.getProperty("start.script");
        if (script == null) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(script), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    host.run(line);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    System.out.println("! " + cause);
                }
            }
        }
    }
}
