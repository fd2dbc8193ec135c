/*
 * Drives the launcher's More tab under Robolectric against the test server. Each test signs in,
 * taps a tile or starts a screen, turns the resulting launch into a running activity and then
 * checks what that screen lists, shares, saves or sends. The private helpers work together: more()
 * switches the main pager to page 4, follow() starts the pending launch for a class, and laidOut()
 * gives a RecyclerView a layout pass so its rows exist before they are counted or tapped. Contacts
 * answers every contacts query with three fixed rows for the SMS test.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvedex.winner.activity.AttitudeActivity;
import com.obvedex.winner.activity.CompanyDetailNewActivity;
import com.obvedex.winner.activity.CompanyPageNewsActivity;
import com.obvedex.winner.activity.HelpActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.MargetingDetailNewActivity;
import com.obvedex.winner.activity.SMSActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.activity.WebViewActivity;
import com.obvedex.winner.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** F1, F4, F10, F11, F12, F13, F16: the More tab's company, marketing, attitude, music, website, help and SMS jobs. */
public class CompanyMoreTest extends AppTest {

    /** Signs in, opens the launcher's More tab and taps the tile tagged with the given drawable. */
    private static void tile(int drawable) {
        tapTile(more(), drawable);
    }

    /**
     * Page 4 of the container pager is the More tab; the page is set directly, with no tab tap,
     * and the activity is returned so tiles can be found on it.
     */
    private static MainActivity more() {
        signIn("W000000001", "1111");
        MainActivity main = start(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(4);
        return main;
    }

    /**
     * The assert comes first because start() also accepts a null intent, as other tests show.
     * Without it, a missing launch would start the screen without its extras and fail later for a
     * less clear reason.
     */
    private static <T extends FragmentActivity> T follow(Class<T> cls) {
        Intent i = nextStarted(cls);
        assertNotNull(cls.getSimpleName(), i);
        return start(cls, i);
    }

    /**
     * Measures at exactly 1000 px wide and at most 4000 px high, then lays out at the measured
     * height. Until this pass the list attaches no row views, so getChildCount() is 0 and
     * getChildAt() is null. Rows past the 4000 px cap are not counted.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * A DOWN followed 50 ms later by an UP at the row's centre reaches touch listeners set on the
     * list itself, which clicking the row view would not. loop() then runs whatever the tap
     * posted.
     */
    private static void tap(RecyclerView rv, int row) {
        View c = laidOut(rv).getChildAt(row);
        // For a row at left 0, top 200, 1000 px wide and 150 px high, the point is (500, 275).
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        loop();
    }

    private static String title(FragmentActivity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void companyPicturesSaveShareAndVideo() {
        tile(R.drawable.logo);
        CompanyDetailNewActivity a = follow(CompanyDetailNewActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The count is taken after a fresh layout on each poll, so the wait ends once all three
        // company pictures are bound.
        waitFor("the pictures", () -> laidOut(rv).getChildCount() == 3);
        // Tapping the second picture (index 1) has to move the full-size pager to page 1; the
        // share below depends on that page.
        click(rv.getChildAt(1).findViewById(R.id.companyDetailImage));
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        click(a.findViewById(R.id.imageButtonShare));
        // The share is wrapped in a chooser, so the real share intent is its EXTRA_INTENT. Its
        // text names company_2.png, the picture on the current page, not the first picture.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/company_2.png"));
        click(a.findViewById(R.id.imageButtonSave));
        // Saving is checked by an insert into the external images table of MediaStore, not by a
        // file on disk.
        waitFor("the saved picture", () -> shadowOf(a.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        shadowOf(a).clickMenuItem(R.id.action_video);
        Intent video = nextStarted(ViewVideoActivity.class);
        assertTrue(video.getStringExtra("keyVideoURl").endsWith("/files/video5.mp4"));
    }

    @Test
    public void aFailureThatComesAfterTheScreenIsLeftIsDropped() throws Exception {
        tile(R.drawable.a09);
        AttitudeActivity a = follow(AttitudeActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor("the attitudes", () -> laidOut(list).getChildCount() == 2);
        // The same guard covers two loads. The first is the picture load that tapping the first
        // attitude starts; the second is the load of the company detail screen started with no
        // intent.
        leaveBeforeTheFailure(() -> tap(list, 0));
        leaveBeforeTheFailure(() -> start(CompanyDetailNewActivity.class, null));
    }

    @Test
    public void marketingPlanPictures() {
        tile(R.drawable.a03);
        MargetingDetailNewActivity a = follow(MargetingDetailNewActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The marketing plan shows two pictures; tapping index 1 must move the pager to page 1, so
        // the share names marketing_2.png.
        waitFor("the pictures", () -> laidOut(rv).getChildCount() == 2);
        click(rv.getChildAt(1).findViewById(R.id.margetingDetailListImage));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        click(a.findViewById(R.id.imageButton_share));
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/marketing_2.png"));
        shadowOf(a).clickMenuItem(R.id.action_video);
        assertTrue(nextStarted(ViewVideoActivity.class).getStringExtra("keyVideoURl").endsWith("/files/video6.mp4"));
    }

    @Test
    public void attitudeListOpensItsPictures() {
        tile(R.drawable.a09);
        AttitudeActivity a = follow(AttitudeActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor("the attitudes", () -> laidOut(list).getChildCount() == 2);
        // The tap puts a detail fragment into contentContainer. Its own RecyclerView is looked up
        // through the fragment's view, because the attitude list uses the same id.
        tap(list, 0);
        RecyclerView pics = a.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView().findViewById(R.id.recyclerView);
        waitFor("the pictures", () -> laidOut(pics).getChildCount() == 2);
        click(pics.getChildAt(1).findViewById(R.id.attitudeDetailImage));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        click(a.findViewById(R.id.imageButtonShare));
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/attitude1_2.png"));
        // Two back presses and a loop() must bring back the attitude list; only its visibility is
        // checked.
        a.onBackPressed();
        a.onBackPressed();
        loop();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void musicListPlaysASong() {
        tile(R.drawable.a10);
        // The tile launches its screen only after an asynchronous step, so the test polls for a
        // pending launch before follow() asserts on it.
        waitFor("the music list", () -> shadowOf(app()).peekNextStartedActivity() != null);
        CompanyPageNewsActivity a = follow(CompanyPageNewsActivity.class);
        assertEquals("เพลงบริษัท", title(a));
        RecyclerView rv = a.findViewById(R.id.recyclerview_news);
        tap(rv, 1);
        Intent i = nextStarted(VideoViewActivity.class);
        // Tapping the second row (index 1) passes "2" under the extra key 015, and the player then
        // shows that song's name.
        assertEquals("2", i.getStringExtra("015"));
        VideoViewActivity v = start(VideoViewActivity.class, i);
        waitFor("the song", () -> "Team song".equals(((TextView) v.findViewById(R.id.textView_video_name)).getText().toString()));
    }

    @Test
    public void failedMusicListOpensAnEmptyScreen() {
        signIn("W000000001", "1111");
        // With the server down, the tile still has to open the music screen.
        withServerDown(() -> {
            tapTile(start(MainActivity.class, null), R.drawable.a10);
            waitFor("the music screen offline", () -> nextStarted(CompanyPageNewsActivity.class) != null);
        });
        MainActivity main = more();
        // Storing "expired" under preference 001 before the tap makes the list request fail. The
        // screen still opens, and when started with no intent it keeps its default title and shows
        // no rows.
        Utility.savePreferences(app(), "001", "expired");
        tapTile(main, R.drawable.a10);
        waitFor("the music screen", () -> nextStarted(CompanyPageNewsActivity.class) != null);
        CompanyPageNewsActivity a = start(CompanyPageNewsActivity.class, null);
        assertEquals(a.getString(R.string.title_activity_company_news), title(a));
        assertEquals(0, laidOut(a.findViewById(R.id.recyclerview_news)).getChildCount());
    }

    @Test
    public void websiteOpensInTheWebView() {
        tile(R.drawable.a11);
        waitFor("the website", () -> shadowOf(app()).peekNextStartedActivity() != null);
        WebViewActivity a = follow(WebViewActivity.class);
        assertEquals(a.getString(R.string.webview_title_web), title(a));
        // The web view must load website.html from the server's files folder.
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/files/website.html"));
    }

    @Test
    public void helpChecksItsFieldsAndShowsTheServersAnswer() {
        tile(R.drawable.a12);
        HelpActivity a = follow(HelpActivity.class);
        // Clearing earlier dialogs lets getLatestDialog() only see the answer dialog from this
        // screen.
        ShadowDialog.reset();
        EditText title = a.findViewById(R.id.editText_title), des = a.findViewById(R.id.editText_des), tel = a.findViewById(R.id.editText_tel);
        View send = a.findViewById(R.id.button_sent_to_company);
        // Fields are checked in a fixed order: title, then description, then phone. Each send with
        // a gap puts the error on the first empty field only.
        click(send);
        assertEquals(a.getString(R.string.text_error_help_title), title.getError().toString());
        title.setText("Login");
        click(send);
        assertEquals(a.getString(R.string.text_error_help_des), des.getError().toString());
        des.setText("I cannot log in");
        click(send);
        assertEquals(a.getString(R.string.text_error_help_tel), tel.getError().toString());
        // A send that is still missing the phone adds no row to the server's help table; the count
        // taken here proves that.
        int before = server.rows("help").size();
        click(send);
        assertEquals(before, server.rows("help").size());
        tel.setText("0812345678");
        click(send);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The new request is the row at index before, and the dialog text quotes the help_id the
        // server gave it.
        Map<String, String> h = server.rows("help").get(before);
        assertEquals("I cannot log in", h.get("description"));
        assertEquals("Your request no. " + h.get("help_id") + " has been received. We will contact you soon.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{"Anan", "0811111111"});
            c.addRow(new Object[]{"Boon", "0822222222"});
            c.addRow(new Object[]{"Chai", "0833333333"});
            return c;
        }

        /**
         * Returning true marks the provider as ready to serve queries; the write methods change
         * nothing and report nothing done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void smsGoesToTheCheckedContactsAndUsesTheQuota() {
        // Registering under ContactsContract.AUTHORITY routes the SMS screen's contacts query to
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn("W000000001", "1111");
        // The quota starts as the first user row's sms_amount; the size of the sms table is kept
        // as a baseline for the new rows.
        int left = Integer.parseInt(server.rows("user").get(0).get("sms_amount")), sent = server.rows("sms").size();
        SMSActivity a = start(SMSActivity.class, null);
        waitFor("the quota", () -> String.valueOf(left).equals(((TextView) a.findViewById(R.id.textView_sms)).getText().toString()));
        RecyclerView rv = laidOut(a.findViewById(R.id.recyclerview_contact));
        assertEquals(3, rv.getChildCount());
        // Rows 0 and 2 are checked; row 1 is checked and then unchecked, so exactly two numbers
        // remain selected.
        click(rv.getChildAt(0).findViewById(R.id.checkBox_contact));
        click(rv.getChildAt(2).findViewById(R.id.checkBox_contact));
        click(rv.getChildAt(1).findViewById(R.id.checkBox_contact));
        click(rv.getChildAt(1).findViewById(R.id.checkBox_contact));
        shadowOf(a).clickMenuItem(R.id.action_sms);
        // The negative button of the confirm dialog is what starts sending here.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // With a quota of 10, for example, the toast must read "Sent 2 SMS. 8 left.", since each
        // message uses one unit.
        waitFor("the answer", () -> ("Sent 2 SMS. " + (left - 2) + " left.").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 2, server.rows("sms").size());
        // The new sms rows follow the selected contacts, row 0 first and then row 2.
        assertEquals("0811111111", server.rows("sms").get(sent).get("tel"));
        assertEquals("0833333333", server.rows("sms").get(sent + 1).get("tel"));
    }
}
