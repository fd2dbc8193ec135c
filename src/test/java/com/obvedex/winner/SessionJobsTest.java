/*
 * Exercises session-wide behaviour: forced and voluntary logout, the verify alert, crash reporting
 * through ErrorActivity, replies served from storage while the server is unreachable, the
 * first-login profile form, inline profile edits and deleting downloads. Small helpers read saved
 * preferences through Utility, find server user rows and fetch the latest alert after checking its
 * message. tabsOfUser1 and nextUserGetsNewTabs are meant to be used together. The first builds
 * MainActivity for user 1 and waits until "022" holds "2". The second, after a logout, expects
 * LoginActivity, checks that three keys are cleared, signs in user 2 and cycles the same
 * controller until "022" holds "1".
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.activity.ErrorActivity;
import com.obvedex.winner.activity.LoginActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.NewsDetailActivity;
import com.obvedex.winner.activity.ProfileActivity;
import com.obvedex.winner.utility.Utility;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

/** A4, A5, A6, A8, F3, F14, F15: forced logout, verify check, crash report, offline replies, profile, delete data, log out. */
public class SessionJobsTest extends AppTest {

    private static String pref(String key) {
        return Utility.loadSavedPreferences(app(), key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf makes a missing error read as "null", so the assertion fails instead of
     * throwing a NullPointerException.
     */
    private static void assertError(TextView v, int res) {
        assertEquals(app().getString(res), String.valueOf(v.getError()));
    }

    /**
     * A missing id fails the test with an AssertionError naming it. A row without user_id would
     * throw a NullPointerException here.
     */
    private static Map<String, String> user(String id) {
        for (Map<String, String> u : server.rows("user")) {
            if (u.get("user_id").equals(id)) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** The launcher's tabs for user 1 (behind the verify alert), built once its userDetail has stored position "2". */
    private static ActivityController<MainActivity> tabsOfUser1() {
        signIn("W000000001", "1111");
        // setup runs the controller through create, start and resume, so the launcher is visible
        // before the wait begins.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("user 1's position", () -> "2".equals(pref("022")));
        return c;
    }

    /** After a log out: user 2 logs in and returns to the tabs, which must be built again for them (position "1"). */
    private static void nextUserGetsNewTabs(ActivityController<MainActivity> c) {
        assertNotNull(nextStarted(LoginActivity.class));
        // All three keys must be empty after any logout path, whether forced, from the profile or
        // from the grid.
        assertTrue(pref("001").isEmpty() && pref("002").isEmpty() && pref("011").isEmpty());
        signIn("W000000002", "2222");
        // The same controller is cycled rather than replaced, so the existing MainActivity is the
        // one that has to pick up user 2 when it restarts.
        c.pause().stop().restart().start().resume();
        waitFor("user 2's position", () -> "1".equals(pref("022")));
    }

    private static AlertDialog latestAlert(String message) {
        // The cast expects the most recent dialog to be a support AlertDialog, and its text is
        // read from the platform message view.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    @Test
    public void forcedLogoutClearsTheSessionAndTheNextLoginRebuildsTheTabs() {
        Utility.savePreferences(app(), "011", "1");
        ActivityController<MainActivity> c = tabsOfUser1();
        // Expiring user 1's session makes the next reply carry force_logout "1", and the logout is
        // observed as "001" becoming empty.
        server.expireSession("1");
        // any G reply with force_logout "1": here the profile's userDetail
        start(ProfileActivity.class, null);
        waitFor("the forced logout", () -> pref("001").isEmpty());
        nextUserGetsNewTabs(c);
    }

    @Test
    public void verifyCheckRefusalShowsAnAlertThatCannotBeCancelled() {
        signIn("W000000001", "1111");
        MainActivity main = start(MainActivity.class, null);
        waitFor("the verify alert", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog alert = latestAlert("This copy of the application could not be verified.");
        // Back does not dismiss the alert, the negative button is hidden and the positive button
        // finishes MainActivity, so the alert offers only one way out.
        alert.onBackPressed();
        assertTrue(alert.isShowing());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void uncaughtExceptionIsPostedToTheCrashLog() throws Exception {
        // The crash route depends on the process-wide default handler, so the previous handler is
        // restored in finally to keep it from carrying into later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            start(LoginActivity.class, null);
            Thread t = new Thread(() -> {
                throw new IllegalStateException("T5 crash");
            });
            t.start();
            // join makes sure the uncaught exception has been handled before the test looks for
            // the ErrorActivity intent.
            t.join();
            Intent error = nextStarted(ErrorActivity.class);
            ErrorActivity screen = start(ErrorActivity.class, error);
            click(screen.findViewById(R.id.button_restart));
            Intent login = nextStarted(LoginActivity.class);
            // Restarting passes the crash text to LoginActivity under "error", and starting that
            // screen is what makes the crash log reach the server.
            assertTrue(login.getStringExtra("error").contains("T5 crash"));
            start(LoginActivity.class, login);
            waitFor("the crash log", () -> server.crashLogs().stream().anyMatch(m -> m.contains("IllegalStateException: T5 crash")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static NewsDetailActivity news(String id) {
        return start(NewsDetailActivity.class, new Intent().putExtra("013", id));
    }

    @Test
    public void withTheServerDownAGRequestGetsTheLastReplyStoredForItsKey() throws Exception {
        tabsOfUser1();
        ProfileActivity online = start(ProfileActivity.class, null);
        NewsDetailActivity news1 = news("1");
        waitFor("the replies", () -> text(online, R.id.editText_Name).equals("Somchai Demo")
                && text(news1, R.id.toolbar_title).equals("Opening of the new office"));
        String base = System.getProperty("winner.server");
        int closed;
        // Binding port 0 and closing the socket leaves a local port with no listener, so every
        // request to it fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("winner.server", "http://127.0.0.1:" + closed);
        try {
            // userDetail is stored under its code, a news page under its code and id
            ProfileActivity offline = start(ProfileActivity.class, null);
            NewsDetailActivity again = news("1");
            waitFor("the stored replies", () -> text(offline, R.id.editText_Name).equals("Somchai Demo")
                    && text(again, R.id.toolbar_title).equals("Opening of the new office"));
            // News "3" was never fetched while online, so there is no stored reply: a toast
            // appears and the title stays empty.
            NewsDetailActivity other = news("3");
            waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
            assertEquals("", text(other, R.id.toolbar_title));
        } finally {
            // The server property is restored in finally, even after a failure, so later tests do
            // not inherit the closed port.
            System.setProperty("winner.server", base);
        }
    }

    @Test
    public void firstLoginFormChecksInOrderThenSavesAndShowsTheProfile() throws Exception {
        signIn("W000000002", "2222");
        Utility.savePreferences(app(), "011", "1");
        ProfileActivity p = start(ProfileActivity.class, null);
        // With "011" set to "1" the form opens as soon as the profile starts, and back leaves it
        // showing.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        form.onBackPressed();
        assertTrue(form.isShowing());
        TextView code = form.findViewById(R.id.editText_codeId), tel = form.findViewById(R.id.editText_tel),
                line = form.findViewById(R.id.editText_line), address = form.findViewById(R.id.editText_address);
        View add = form.findViewById(R.id.button_add);
        // Each click reports only the first invalid field, in a fixed order. An empty code gets
        // the first-login error, and the 12-digit "110010010010" gets the code-length error. The
        // 13-digit "1100100100102" passes, so the check moves on to tel, line, address and then
        // the picture.
        click(add);
        assertError(code, R.string.text_first_login_activity);
        code.setText("110010010010");
        click(add);
        assertError(code, R.string.text_first_codeid_activity);
        code.setText("1100100100102");
        click(add);
        assertError(tel, R.string.text_profile_tel);
        tel.setText("0891112222");
        click(add);
        assertError(line, R.string.text_profile_line);
        line.setText("suda.new");
        click(add);
        assertError(address, R.string.text_profile_address);
        address.setText("9/1 ซอย A&B, Bangkok");
        click(add);
        assertError(form.findViewById(R.id.pictureBox), R.string.text_profile_upload);

        // the picture: storage asked for first, then the picker, then the 1:1 crop (stand-in)
        click(form.findViewById(R.id.button_upload));
        // Upload asks for storage permission first; the grant is applied to the shadow and the
        // result is delivered by hand, with a zero-filled array, because PERMISSION_GRANTED is 0.
        ShadowActivity.PermissionsRequest ask = shadowOf(p).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(app()).grantPermissions(ask.requestedPermissions);
        p.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The source is 300 by 200, so the square picture checked later can only come from the
            // crop step.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        // The crop activity is only created from the crop intent, and whatever result it sets is
        // handed back to the profile as the crop's answer.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(p).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // a refused save shows the server's message and keeps the form
        server.expireSession("2");
        // With user 2's session expired, the save is refused with the server's message, while the
        // form and "011" stay as they were.
        click(add);
        waitFor("the refusal", () -> "Authentication failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing() && pref("011").equals("1"));
        // Signing in again restores the session, so the same form with the same values can be
        // saved.
        signIn("W000000002", "2222");
        click(add);
        waitFor("the saved form", () -> !form.isShowing());
        Map<String, String> u = user("2");
        assertEquals("9/1 ซอย A&B, Bangkok", u.get("address"));
        assertEquals("1100100100102", u.get("personal_id"));
        assertEquals("suda.new", u.get("line_id"));
        // the uploaded (square) picture
        assertTrue(u.get("picture").contains("/files/up"));
        // The stored picture URL points to an upload on the test server, and reading it back
        // proves that width equals height.
        java.awt.image.BufferedImage picture = ImageIO.read(new URL(u.get("picture")));
        assertEquals(picture.getWidth(), picture.getHeight());
        // A successful save clears "011", so the form should not open again.
        assertTrue(pref("011").isEmpty());
        // shown again by userDetail (G17)
        waitFor("the profile", () -> text(p, R.id.editText_telephone).equals("0891112222"));
        assertEquals("9/1 ซอย A&B, Bangkok", text(p, R.id.editText_address));
        assertEquals("1100100100102", text(p, R.id.personalIdBox));
    }

    @Test
    public void inlineEditSavesTheTrimmedFieldsWithASnackbar() {
        signIn("W000000001", "1111");
        ProfileActivity p = start(ProfileActivity.class, null);
        waitFor("the profile", () -> text(p, R.id.editText_Name).equals("Somchai Demo"));
        assertEquals("1520", text(p, R.id.scoreTimeLabel));
        // the seeded values again, padded: the server must end with them unchanged
        ((TextView) p.findViewById(R.id.editText_telephone)).setText(" 0812345678 ");
        ((TextView) p.findViewById(R.id.editText_LineId)).setText("somchai ");
        ((TextView) p.findViewById(R.id.editText_address)).setText("1 Main Road, Bangkok");
        // The fields are padded versions of the seeded values. The server must hold them trimmed,
        // and refer_id and personal_id, which are not edited here, keep their seeded values.
        click(p.findViewById(R.id.button_edit_profile));
        waitFor("the snackbar", () -> {
            View v = p.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return v != null && ((TextView) v).getText().toString().equals("บันทึกข้อมูลเรียบร้อย");
        });
        Map<String, String> u = user("1");
        assertEquals("0812345678", u.get("telephone"));
        assertEquals("somchai", u.get("line_id"));
        assertEquals("1 Main Road, Bangkok", u.get("address"));
        assertEquals("W000000000", u.get("refer_id"));
        assertEquals("1100100100101", u.get("personal_id"));
    }

    @Test
    public void profileLogOutOpensLoginAndTheNextUserGetsNewTabs() {
        ActivityController<MainActivity> c = tabsOfUser1();
        ProfileActivity p = start(ProfileActivity.class, null);
        click(p.findViewById(R.id.button_logout));
        // Logging out from the profile finishes that screen before LoginActivity is checked.
        assertTrue(p.isFinishing());
        nextUserGetsNewTabs(c);
    }

    @Test
    public void deleteDataRemovesTheDownloadsAfterConfirming() throws Exception {
        // The folder gets a video file in a subfolder and a PDF, so deletion has to remove
        // non-empty nested content.
        File dir = new File(Environment.getExternalStorageDirectory(), "WinnerWideWord");
        new File(dir, "videos").mkdirs();
        assertTrue(new File(dir, "videos/a.mp4").createNewFile() && new File(dir, "company_profile.pdf").createNewFile());
        MainActivity main = tabsOfUser1().get();
        tapTile(main, R.drawable.a15);
        // In this alert the negative button cancels and leaves the folder, while the positive
        // button deletes the whole folder and shows a toast.
        click(latestAlert(main.getString(R.string.text_video_delete)).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(dir.exists());
        tapTile(main, R.drawable.a15);
        click(latestAlert(main.getString(R.string.text_video_delete)).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dir.exists());
        assertEquals("ลบวิดีโอเรียบร้อย", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutFromTheMoreGridConfirmsThenOpensLogin() {
        ActivityController<MainActivity> c = tabsOfUser1();
        tapTile(c.get(), R.drawable.a14);
        // "ยกเลิก" (positive) only closes
        click(latestAlert("ยืนยันการออกจากระบบ").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", pref("002"));
        tapTile(c.get(), R.drawable.a14);
        click(latestAlert("ยืนยันการออกจากระบบ").getButton(DialogInterface.BUTTON_NEGATIVE));
        nextUserGetsNewTabs(c);
    }
}
