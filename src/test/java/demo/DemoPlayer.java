/*
 * Runs the demo as a JUnit test. The stub backend starts once, before the application, and stops
 * after the class. Host launches the game and each line of the script is handed to Host.play. The
 * default script path is resolved against the working directory.
 */
package demo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The demo start (see README): launches MainActivity with JYApplicationLike, the backend stand-in
 * running, and plays the script file named by -Ddemo.script, one line a step.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoPlayer {

    private static StubServer server;

    /** Before the application is created, so that its launch report reaches the backend too. */
    @BeforeClass
    public static void startServer() {
        // Uses the fixed DEFAULT_PORT, unlike the start() with no argument that the other tests
        // call.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // the stand-in's record: each request and websocket event it receives, as "[stub] ..."
        server.setEcho(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void play() throws Exception {
        Host host = new Host().launch();
        // All lines are read up front as UTF-8; once the app has ended, play ignores the rest.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("demo.script", "demo/start.txt")), StandardCharsets.UTF_8)) {
            host.play(line);
        }
    }
}
