package com.obvedex.winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.fragment.MoreFragment;

import com.obvedex.winner.server.StandInServer;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.function.BooleanSupplier;

/** Base of the job tests: one stand-in server for the run, the app pointed at it by its setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyDownloadRequest.class)
public abstract class AppTest {
    protected static StandInServer server;

    static {
        try {
            server = StandInServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("winner.server", server.base());
    }

    /** One device storage for the run: FileService keeps the first test's folder in its constants. */
    @Before
    public void deviceStorage() {
        FileService.sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(FileService.sdcard.toPath());
    }

    /** Logs a seeded user in at the server and keeps the session as LoginActivity does (prefs 001/002/016). */
    protected static void signIn(String username, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/public/index.php").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("Function=userLogin&android_id=a&mac_id=m&device_type=A&token=&username="
                    + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
            JSONObject r;
            try (InputStream in = c.getInputStream()) {
                r = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)).getJSONObject("result");
            }
            Utility.savePreferences(app(), "001", r.getString("token_key"));
            Utility.savePreferences(app(), "002", r.getString("user_id"));
            Utility.savePreferences(app(), "016", r.getString("is_create_user"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background requests run on real threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            loop();
            completeDownloads();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The controller of the activity that start last set up. */
    protected static ActivityController<?> last;

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls));
        last = c;
        return c.setup().get();
    }

    /** Runs the step with the app's URLs pointed at a port that refuses connections. */
    protected static void withServerDown(Runnable step) {
        String base = System.getProperty("winner.server");
        System.setProperty("winner.server", "http://127.0.0.1:1");
        try {
            step.run();
        } finally {
            System.setProperty("winner.server", base);
        }
    }

    /** Runs the step while a server holds its requests, closes the last screen once one has come, then lets them fail. */
    protected static void leaveBeforeTheFailure(Runnable step) throws Exception {
        String base = System.getProperty("winner.server");
        try (ServerSocket held = new ServerSocket(0)) {
            System.setProperty("winner.server", "http://127.0.0.1:" + held.getLocalPort());
            step.run();
            loop();
            held.setSoTimeout(10000);
            try (Socket request = held.accept()) {
                last.pause().stop().destroy();
            }
        } finally {
            System.setProperty("winner.server", base);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            loop();
        }
    }

    protected static Intent nextStarted(Class<?> cls) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        while (i != null && !i.getComponent().getClassName().equals(cls.getName())) {
            i = shadowOf(app()).getNextStartedActivity();
        }
        return i;
    }

    /** MainActivity's tab fragment of the given class (the pager keeps all five alive). */
    protected static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The More grid's tile tagged with the drawable, after a layout pass. */
    protected static View tile(MainActivity main, int drawable) {
        GridView grid = tab(main, MoreFragment.class).getView().findViewById(R.id.gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Integer.valueOf(drawable).equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + drawable);
    }

    /** Taps the More grid's tile tagged with the drawable, as the user does. */
    protected static void tapTile(MainActivity main, int drawable) {
        View v = tile(main, drawable);
        GridView grid = (GridView) v.getParent();
        grid.performItemClick(v, grid.indexOfChild(v), 0);
        loop();
    }

    /** Lays the scroll view out 300 px high and scrolls from the top to its bottom edge. */
    protected static void scrollToEnd(FrameLayout scroll) {
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1000, 300);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - 300);
    }

    protected static void click(View v) {
        v.performClick();
        loop();
    }

    /** Runs what is due on the main looper, a bounded number of tasks (polling threads keep posting). */
    protected static void loop() {
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The host's DownloadManager fails each download until the condition holds (waitFor would fetch them). */
    protected static void failDownloadsUntil(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            loop();
            for (long id = 0; id <= dm.getRequestCount(); id++) {
                if (dm.getRequest(id) != null) shadowOf(dm.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            }
        }
    }

    /** The host's DownloadManager: fetches each pending download into its destination. */
    protected static void completeDownloads() {
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        for (long id = 0; id <= sdm.getRequestCount(); id++) {
            DownloadManager.Request r = sdm.getRequest(id);
            ShadowDownloadManager.ShadowRequest sr = r == null ? null : shadowOf(r);
            if (sr == null || sr.getStatus() == DownloadManager.STATUS_SUCCESSFUL || sr.getDestination() == null) {
                continue;
            }
            try (InputStream in = new URL(sr.getUri().toString()).openStream()) {
                File out = new File(sr.getDestination().getPath());
                out.getParentFile().mkdirs();
                long n = Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                sr.setTotalSize(n);
                sr.setBytesSoFar(n);
                sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                sr.setStatus(DownloadManager.STATUS_FAILED);
            }
        }
    }
}
