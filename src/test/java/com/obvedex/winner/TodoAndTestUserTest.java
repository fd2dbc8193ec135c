/*
 * Exercises the to-do screen and the two test-user screens end to end. Each test signs in, starts
 * an activity, drives it through clicks on its views and dialogs, waits for the asynchronous
 * reply, then checks two things: what the screen shows, and the rows the server holds, read
 * through server.rows. The private helpers at the end share one pattern. row forces a measure and
 * layout pass so a view holder exists for a position, and text, rowWith and colour read from those
 * views. post sends a form straight to the server's index.php, so a test can create or remove data
 * behind the app's back, before or while a screen is shown.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvedex.winner.activity.FavoriteActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.TestUserActivity;
import com.obvedex.winner.activity.TestUserPageActivity;
import com.obvedex.winner.activity.TodoActivity;
import com.obvedex.winner.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** F9 to-do list and F7 test users (issue 10). */
public class TodoAndTestUserTest extends AppTest {

    @Test
    public void moreTilesOpenTodoAndTestUsers() {
        signIn("W000000001", "1111");
        MainActivity main = start(MainActivity.class, null);
        // For this account, the a08 tile leads to the to-do list and the a06 tile to the test
        // users list.
        tapTile(main, R.drawable.a08);
        assertNotNull(nextStarted(TodoActivity.class));
        tapTile(main, R.drawable.a06);
        assertNotNull(nextStarted(TestUserActivity.class));

        // a user who may not make test users has Favourites and no Test users tile
        signIn("W000000002", "2222");
        MainActivity other = start(MainActivity.class, null);
        tapTile(other, R.drawable.a05);
        assertNotNull(nextStarted(FavoriteActivity.class));
        // tile is expected to fail an assertion when no tile with that drawable is shown, so
        // assertThrows proves this account has no Test users tile.
        assertThrows(AssertionError.class, () -> tile(other, R.drawable.a06));
    }

    @Test
    public void todoAddEditCloseDelete() {
        signIn("W000000001", "1111");
        TodoActivity a = start(TodoActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_content_todo);
        // Waits for an adapter with at least one row, because the steps below read row 0.
        waitFor("the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);

        // add: empty text is refused and the dialog stays
        click(a.findViewById(R.id.button_plus));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add button is pressed while the text field is still empty.
        click(add.findViewById(R.id.button_add));
        // the reply leaves no mark on the screen; GetResultApi keeps the last code 14 reply
        waitFor("the refusal", () -> Utility.loadSavedPreferences(app(), 14).contains("Please enter"));
        // The refusal must leave the dialog open so the user can type and retry.
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.editText_add)).setText("Buy milk");
        // The old adapter is kept because a successful add sets a new adapter rather than updating
        // the old one in place; the wait below detects the reload by this identity change.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        click(add.findViewById(R.id.button_add));
        waitFor("the new row", () -> !add.isShowing() && rv.getAdapter() != before);
        View row = row(rv, 0);
        assertTrue(text(row, R.id.textView_text).contains("Buy milk"));
        // The id is taken now, while the text still matches, because the delete check at the end
        // finds the server row by id after the text has changed.
        String id = todo("Buy milk").get("todo_id");

        // edit
        click(row.findViewById(R.id.textView_text));
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText_add)).setText("Buy oat milk");
        click(edit.findViewById(R.id.button_edit));
        // The dialog and the row are checked straight after the click, without waiting, so the
        // edit must update the list locally before the server confirms it.
        assertFalse(edit.isShowing());
        assertTrue(text(row(rv, 0), R.id.textView_text).contains("Buy oat milk"));
        waitFor("the edit", () -> todo("Buy oat milk") != null);

        // close: the row changes colour, the dialog goes, edit and close are gone
        click(row(rv, 0).findViewById(R.id.textView_text));
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        click(close.findViewById(R.id.button_success));
        waitFor("the close", () -> !close.isShowing());
        // The server stores is_close as the string "1" for a closed to-do.
        assertEquals("1", todo("Buy oat milk").get("is_close"));
        // A closed row's background turns to colorTitleName. The cast holds only while that
        // background is a plain ColorDrawable.
        assertEquals(ContextCompat.getColor(a, R.color.colorTitleName),
                ((ColorDrawable) row(rv, 0).findViewById(R.id.linearLayout_todo).getBackground()).getColor());
        click(row(rv, 0).findViewById(R.id.textView_text));
        AlertDialog closed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, closed.findViewById(R.id.button_edit).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.button_success).getVisibility());

        // delete, after its confirm
        int n = rv.getAdapter().getItemCount();
        click(closed.findViewById(R.id.button_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("คุณต้องการลบใช่ไหม", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The adapter shrinks as soon as the delete is confirmed, while the server-side removal is
        // waited for separately below.
        assertEquals(n - 1, rv.getAdapter().getItemCount());
        waitFor("the delete", () -> server.rows("todo").stream().noneMatch(r -> r.get("todo_id").equals(id)));
    }

    @Test
    public void closeRefusedByTheServerLeavesTheTodoOpen() {
        signIn("W000000001", "1111");
        // The user_id and token_key fields are built from the value saved under "001" after
        // sign-in, so each post below acts as the signed-in user.
        String token = "&user_id=1&token_key=" + Utility.loadSavedPreferences(app(), "001");
        // The to-do is created on the server before the screen opens, so it is part of the first
        // load.
        post("function=todoAdd" + token + "&todo_text=Ring+the+bank");
        TodoActivity a = start(TodoActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_content_todo);
        waitFor("the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // removed on another device while shown here
        post("function=todoDelete" + token + "&todo_id=" + todo("Ring the bank").get("todo_id"));
        click(row(rv, 0).findViewById(R.id.textView_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_success));
        // The reply to the close is read from preference 28, and it must carry a not-found
        // message.
        waitFor("the refusal", () -> Utility.loadSavedPreferences(app(), 28).contains("not found"));
        // The row keeps its white background and the dialog stays up, so a refused close changes
        // nothing on the screen.
        assertEquals(Color.WHITE, ((ColorDrawable) row(rv, 0).findViewById(R.id.linearLayout_todo).getBackground()).getColor());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPageOnce() {
        signIn("W000000002", "2222");
        // Eleven to-dos are added to whatever this account already has. total counts all of user
        // 2's rows afterwards, so the checks do not depend on how many were seeded.
        for (int i = 0; i < 11; i++) {
            post("function=todoAdd&user_id=2&token_key=" + Utility.loadSavedPreferences(app(), "001") + "&todo_text=Page+" + i);
        }
        int total = (int) server.rows("todo").stream().filter(r -> r.get("user_id").equals("2")).count();
        TodoActivity a = start(TodoActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_content_todo);
        // The first page holds exactly ten rows.
        waitFor("page 1", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        ScrollView scroll = a.findViewById(R.id.scrollView_todo);
        // with the server down page 2 fails (no stored page 1 in its place), and is asked for again
        withServerDown(() -> {
            scrollToEnd(scroll);
            waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        });
        scrollToEnd(scroll);
        // The wait accepts at least total rows. The exact counts below then catch a page appended
        // twice.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() >= total);
        // One more loop lets a late duplicate reply land before counting. Distinct texts equal to
        // total prove no row was added twice.
        loop();
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(text(row(rv, i), R.id.textView_text));
        }
        assertEquals(total, rv.getAdapter().getItemCount());
        assertEquals(total, texts.size());

        // past the last page the server refuses, and a later bottom asks again
        scrollToEnd(scroll);
        waitFor("the end", () -> "No more data.".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count is taken after the first "No more data." so the next bottom scroll must
        // add exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(scroll);
        waitFor("the refusal again", () -> ShadowToast.shownToastCount() == toasts + 1);
        // Refusals past the last page add no rows.
        assertEquals(total, rv.getAdapter().getItemCount());

        // an added to-do reloads page 1, and paging starts again (added from the top: a scroll event at the
        // bottom while page 1 is on its way would already ask for page 2, and the two replies may cross)
        scroll.scrollTo(0, 0);
        click(a.findViewById(R.id.button_plus));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editText_add)).setText("One more");
        RecyclerView.Adapter<?> before = rv.getAdapter();
        click(add.findViewById(R.id.button_add));
        // A new adapter with exactly ten rows shows page 1 was reloaded rather than appended to.
        waitFor("page 1 again", () -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 10);
        scrollToEnd(scroll);
        // total + 1 because "One more" was added, so page 2 must now bring every remaining row.
        waitFor("page 2 again", () -> rv.getAdapter().getItemCount() == total + 1);
    }

    @Test
    public void testUsersListFailureAfterTheScreenIsLeftIsDropped() throws Exception {
        signIn("W000000001", "1111");
        // leaveBeforeTheFailure is given the way to open the test users screen.
        leaveBeforeTheFailure(() -> start(TestUserActivity.class, null));
    }

    @Test
    public void testUsersListAddBlockUnblock() {
        signIn("W000000001", "1111");
        TestUserActivity a = start(TestUserActivity.class, null);
        assertEquals("ผู้ใช้ทดลอง", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // The list sits inside contentContainer, so the RecyclerView is looked up within that
        // view.
        RecyclerView rv = a.findViewById(R.id.contentContainer).findViewById(R.id.recyclerView);
        waitFor("the list", () -> rv.getAdapter().getItemCount() > 0);
        View row = rowWith(rv, "Username : T000000003");
        assertEquals("Name : Trial Friend", text(row, R.id.textViewTestUserName));
        assertEquals("Online : 2026-12-03 11:00:00", text(row, R.id.textViewTestUserLastActive));
        // Active users show white. The block below turns the row #ff8383.
        assertEquals(Color.WHITE, colour(row));

        // add: each field is checked in turn, then the new user is listed
        click(a.findViewById(R.id.fabBtn));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText id = add.findViewById(R.id.editText_id_personal);
        EditText name = add.findViewById(R.id.editText_name);
        EditText tel = add.findViewById(R.id.editText_tel);
        // Twelve digits fail the id check; the thirteen digits set below pass.
        id.setText("123456789012");
        // Each press shows only the first failing field's error, in the order id, name, telephone.
        click(add.findViewById(R.id.button_add));
        assertEquals("กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง", id.getError().toString());
        id.setText("1234567890123");
        click(add.findViewById(R.id.button_add));
        assertEquals("กรุณาใส่ชื่อของท่าน", name.getError().toString());
        name.setText("New Tester");
        click(add.findViewById(R.id.button_add));
        assertEquals("กรุณาใส่เบอร์โทรของท่าน", tel.getError().toString());
        tel.setText("0899999999");
        click(add.findViewById(R.id.button_add));
        waitFor("the new user", () -> !add.isShowing() && rowWith(rv, "Name : New Tester") != null);
        // The new user's telephone is checked on the server row found by its personal id.
        assertEquals("0899999999", user("1234567890123").get("telephone"));

        // block, then unblock, each after its confirm
        click(rowWith(rv, "Username : T000000003"));
        confirm("คุณต้องการระงับการใช้งานของผู้ใช้นี้ ใช่หรือไม่?");
        waitFor("the block", () -> colour(rowWith(rv, "Username : T000000003")) == Color.parseColor("#ff8383"));
        // The server marks a blocked user with status "-1" and an active one with "1".
        assertEquals("-1", user("3100100100103").get("status"));
        click(rowWith(rv, "Username : T000000003"));
        confirm("คุณต้องยกเลิกการระงับการใช้งานของผู้ใช้นี้ ใช่หรือไม่?");
        waitFor("the unblock", () -> colour(rowWith(rv, "Username : T000000003")) == Color.WHITE);
        assertEquals("1", user("3100100100103").get("status"));
    }

    @Test
    public void testUserPageListAddBlockUnblock() {
        signIn("W000000001", "1111");
        TestUserPageActivity a = start(TestUserPageActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerview_content_test_user_page);
        // Only the adapter is awaited, because rowWith then lays out and scans every row.
        waitFor("the list", () -> rv.getAdapter() != null);
        View row = rowWith(rv, "Username : T000000003");
        assertEquals("Name : Trial Friend", text(row, R.id.textViewTestUserName));
        assertEquals("Online : 2026-12-03 11:00:00", text(row, R.id.textViewTestUserLastActive));
        assertEquals("Expire : 2099-12-31 23:59:59", text(row, R.id.textViewTestUserExpireDate));

        // a short id sends nothing; a refused add shows only "Fail" and keeps the dialog
        click(a.findViewById(R.id.button_plus));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText id = add.findViewById(R.id.editText_id_personal);
        // Twelve digits are refused locally, before anything is sent.
        id.setText("310010010010");
        click(add.findViewById(R.id.button_add));
        assertEquals("กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง", id.getError().toString());
        // This personal id belongs to the user listed as T000000003, the row whose status the
        // block below changes, so the add is refused.
        id.setText("3100100100103");
        // The toasts are reset so a count of one proves a single toast, reading "Fail", was shown.
        ShadowToast.reset();
        click(add.findViewById(R.id.button_add));
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing() && !a.isFinishing());
        id.setText("2234567890123");
        click(add.findViewById(R.id.button_add));
        // A successful add finishes this activity and starts a fresh TestUserPageActivity, so a
        // new instance, b, is started below for the rest of the test.
        waitFor("the add", a::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertNotNull(nextStarted(TestUserPageActivity.class));
        assertEquals("1", user("2234567890123").get("status"));

        // block, then unblock, by a row tap and its confirm
        TestUserPageActivity b = start(TestUserPageActivity.class, null);
        RecyclerView rv2 = b.findViewById(R.id.recyclerview_content_test_user_page);
        waitFor("the list", () -> rv2.getAdapter() != null);
        // On this screen the tap goes to item_view inside the row, and colour is read from that
        // view too.
        click(rowWith(rv2, "Username : T000000003").findViewById(R.id.item_view));
        confirm("คุณต้องการระงับการใช้งานผู้ใช้คนนี้ใช่หรือไม่?");
        waitFor("the block", () -> colour(rowWith(rv2, "Username : T000000003").findViewById(R.id.item_view)) == Color.parseColor("#ff8383"));
        assertEquals("-1", user("3100100100103").get("status"));
        click(rowWith(rv2, "Username : T000000003").findViewById(R.id.item_view));
        confirm("คุณต้องยกเลิกการระงับการใช้งานผู้ใช้คนนี้ใช่หรือไม่?");
        // Both the server status and the row colour are awaited, since the unblock reply updates
        // them separately.
        waitFor("the unblock", () -> "1".equals(user("3100100100103").get("status"))
                && colour(rowWith(rv2, "Username : T000000003").findViewById(R.id.item_view)) == Color.WHITE);
    }

    @Test
    public void testUserPageWithNoTestUsersShowsTheEmptyText() {
        signIn("W000000002", "2222");
        TestUserPageActivity a = start(TestUserPageActivity.class, null);
        // For an account with no test users, the text view becomes visible and the list never gets
        // an adapter.
        waitFor("the empty text", () -> a.findViewById(R.id.textView_product_su3).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) a.findViewById(R.id.recyclerview_content_test_user_page)).getAdapter());
    }

    private static void confirm(String message) {
        // The latest dialog must be an AlertDialog. Its message is checked before its positive
        // button is pressed.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static Map<String, String> user(String personalId) {
        // Returns the first server user row with that personal_id, or null when there is none.
        return server.rows("user").stream().filter(r -> personalId.equals(r.get("personal_id"))).findFirst().orElse(null);
    }

    private static int colour(View v) {
        // Returns 0 for a missing view, so a wait on a row's colour keeps polling instead of
        // throwing while the row is absent. The cast assumes a ColorDrawable background.
        return v == null ? 0 : ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The row that shows the text in its user name or name line, after a layout pass; null if none. */
    private static View rowWith(RecyclerView rv, String text) {
        // Each pass calls row, which lays out the list again. A match on either the user name line
        // or the name line returns that row.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (text.equals(text(row, R.id.textViewTestUserUserName)) || text.equals(text(row, R.id.textViewTestUserName))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> todo(String text) {
        // Matches the to-do text exactly and returns null when no row has it, which lets waits
        // poll until an edit reaches the server.
        return server.rows("todo").stream().filter(r -> r.get("todo_text").equals(text)).findFirst().orElse(null);
    }

    /** The row view at a position after a layout pass. */
    private static View row(RecyclerView rv, int i) {
        // The list is measured 480 wide and at most 20000 tall, so the layout binds every row and
        // findViewHolderForAdapterPosition finds any position. If a position has no holder, it
        // returns null and the itemView read throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String post(String form) {
        try {
            // setDoOutput makes this a POST whose body is the form, already URL-encoded by the
            // caller. Reading the input stream sends the request and returns the reply as UTF-8
            // text.
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/public/index.php").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any I/O failure becomes an unchecked exception, so tests can call post without a
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
