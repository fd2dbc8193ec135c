/*
 * Drives the app's entry path through Robolectric. A start with no saved session sends the user to
 * login, and the login form reports empty fields and shows the server's rejection text. A
 * successful login stores session values in preferences under keys "001", "002" and "022", sends
 * the device's push token to the server, saves PDF files to external storage, and hands over to
 * the tab screen, whose back button asks before exiting. Each test opens its activities with the
 * inherited start helper, then checks started intents, preferences and the rows the server
 * recorded.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvedex.winner.activity.LoginActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.utility.MyFirebaseMessagingService;
import com.obvedex.winner.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A1, A2, A3, A7: start, log in, after-login set-up, exit. */
public class StartAndLoginTest extends AppTest {

    @Test
    public void coldStartWithoutSessionOpensLogin() {
        // With no session stored, MainActivity is expected to finish itself straight away and
        // launch LoginActivity in its place.
        MainActivity main = start(MainActivity.class, null);
        assertTrue(main.isFinishing());
        assertNotNull(nextStarted(LoginActivity.class));
    }

    @Test
    public void emptyFieldsGetTheirErrors() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText email = login.findViewById(R.id.email);
        EditText pass = login.findViewById(R.id.password);
        // With both fields empty only the email error is checked. The password error is checked
        // only once the email has a value, so the order of the two clicks matters.
        click(login.findViewById(R.id.email_sign_in_button));
        assertEquals(login.getString(R.string.text_error_login_email), email.getError().toString());
        email.setText("1");
        click(login.findViewById(R.id.email_sign_in_button));
        assertEquals(login.getString(R.string.text_error_login_pass), pass.getError().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("1");
        ((EditText) login.findViewById(R.id.password)).setText("9999");
        click(login.findViewById(R.id.email_sign_in_button));
        // The server's reply arrives asynchronously, so the toast must exist before its text is
        // read.
        waitFor("the toast", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Username or password is incorrect.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A rejected login must leave "001" empty. The successful-login test waits on that same
        // key as its sign of a session.
        assertTrue(Utility.loadSavedPreferences(login, "001").isEmpty());
    }

    @Test
    public void loginLandsOnFiveTabsAndFetchesThePdfs() {
        // Storage permissions are granted before login because this test later expects a PDF file
        // under external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // Delivering a token through the messaging service before login lets the test check that
        // the login carries it into the server's user row.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-1");
        LoginActivity login = start(LoginActivity.class, null);
        EditText email = login.findViewById(R.id.email);
        email.setText("1");
        ((EditText) login.findViewById(R.id.password)).setText("1111");
        click(login.findViewById(R.id.email_sign_in_button));
        // The typed "1" is expected to be rewritten as the padded member code "W000000001" as soon
        // as the button is pressed.
        assertEquals("W000000001", email.getText().toString());
        waitFor("the session", () -> !Utility.loadSavedPreferences(app(), "001").isEmpty());
        // "002" holds the user id, here "1", the same id that selects the row in the server's user
        // table below.
        assertEquals("1", Utility.loadSavedPreferences(app(), "002"));
        // F2: the push token goes with the login
        assertEquals("device-token-1", server.rows("user").stream().filter(r -> r.get("user_id").equals("1")).findFirst().get().get("push_token"));
        // a cold start: login is the task's root, so it hands on to the tabs
        assertNotNull(nextStarted(MainActivity.class));
        File dir = new File(Environment.getExternalStorageDirectory(), "WinnerWideWord");
        // The PDF on disk and login finishing are awaited together, so MainActivity is started
        // only after login has handed over.
        waitFor("the PDFs", () -> new File(dir, "company_profile.pdf").exists() && login.isFinishing());

        MainActivity main = start(MainActivity.class, null);
        // the activity's own tab strip (the Shop tab holds another "tabs")
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(5, tabs.getTabCount());
        // "022" is filled asynchronously after the tabs appear, so it is awaited rather than read
        // at once.
        waitFor("userDetail", () -> !Utility.loadSavedPreferences(app(), "022").isEmpty());

        // A7: back asks before it exits
        ShadowDialog.reset();
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        assertEquals("ต้องการออกจากแอพใช่หรือไม่", ((android.widget.TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button finishes the activity, so it is clicked before the final check.
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }
}
