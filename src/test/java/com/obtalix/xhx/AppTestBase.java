package com.obtalix.xhx;

import com.obtalix.xhx.start.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The app as the start runs it: GameApplication, the launcher activity and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected Host host;

    @Before
    public void startApp() throws Exception {
        host = new Host(new PrintStream(out, true, "UTF-8"), null).start();
    }

    /** Runs the lines as the start does; returns all that the run printed so far. */
    protected String run(String... lines) throws Exception {
        for (String line : lines) {
            host.run(line);
        }
        return out.toString("UTF-8");
    }

    protected String printed() throws Exception {
        return out.toString("UTF-8");
    }

    protected void assertPrinted(String expected) throws Exception {
        assertTrue("expected \"" + expected + "\" in:\n" + printed(), printed().contains(expected));
    }

    protected void initAndLogin() throws Exception {
        run("game.initSDK", "allow", "game.login", "tap mgp_sdk_4_0_include_login_touris_Button");
        assertPrinted("result onResult 300 LOGIN_SUCCESS");
    }
}
