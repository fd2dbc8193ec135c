package com.obvedex.winner.devtools;

import com.obvedex.winner.server.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app's launcher activity under Robolectric, outside the test suite:
 *   mvn -q test-compile exec:exec@start-app
 * Starts the stand-in server (unless -Dwinner.server names one) and points the app at it, then runs
 * {@link LauncherSession} through JUnitCore (Robolectric needs its JUnit runner to build the sandbox),
 * which prints the view tree and writes target/run-app/launcher.png.
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = null;
        if (System.getProperty("winner.server", "").isEmpty()) {
            server = StandInServer.start(0);
            System.setProperty("winner.server", server.base());
        }
        System.out.println("RunApp: server " + System.getProperty("winner.server"));
        Result result = new JUnitCore().run(Request.aClass(LauncherSession.class));
        for (Failure f : result.getFailures()) {
            System.err.println("RunApp failure: " + f.getDescription());
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
