/*
 * Tests the Train tab, the video detail screen with its offline copy, the offline list, and the
 * plain video player. Every test starts signed in. trainView opens MainActivity's Train tab.
 * layout gives a view a 1080-wide pass so its children exist. tap sends a down/up touch pair to
 * the centre of a list child, for lists that react to touches rather than to click(). Intents
 * started by one screen are taken with nextStarted, checked on their extras, then passed to start,
 * so each hop between screens is covered. Checks read the player's URI through the VideoView
 * shadow and the copies kept in the external WinnerWideWord folder.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvedex.winner.activity.FiledownloadActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.adapter.AdapterFileAll;
import com.obvedex.winner.fragment.TrainFragment;
import com.obvedex.winner.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** T1, T2 (Train tab), F5 (VideoViewActivity, offline copies), ViewVideoActivity. */
public class TrainVideoTest extends AppTest {
    @Before
    public void session() {
        signIn("W000000001", "1111");
    }

    private static View trainView() {
        return tab(start(MainActivity.class, null), TrainFragment.class).getView();
    }

    private static void layout(View v) {
        // The width is exact at 1080 and the height at most 1920. layout then uses the measured
        // height, so a RecyclerView places its children and getChildAt can reach them.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static void tap(RecyclerView rv, int index) {
        layout(rv);
        View c = rv.getChildAt(index);
        // The touch point is the centre of the child, in the list's own coordinates.
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point 50 ms after the DOWN is read as a tap. loop then lets the
        // resulting main-thread work run.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        loop();
    }

    private static String uri(VideoView v) {
        // The shadow gives back the URI string the player was last given.
        return shadowOf(v).getVideoURIString();
    }

    @Test
    public void liveTrainingPlaysItsLinkInLandscape() {
        View train = trainView();
        View live = train.findViewById(R.id.imageView_train);
        // The live image gets its click listener only once its data arrives, so the wait is on
        // hasOnClickListeners.
        waitFor("the live video", live::hasOnClickListeners);
        click(live);
        Intent i = nextStarted(VideoViewActivity.class);
        // The live link travels under "008", and the player below must use that same string.
        assertEquals(server.base() + "/files/video4.mp4", i.getStringExtra("008"));
        VideoViewActivity v = start(VideoViewActivity.class, i);
        assertEquals(i.getStringExtra("008"), uri(v.findViewById(R.id.VideoView)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        // The live player hides the full screen button, since it already asks for landscape.
        assertEquals(View.GONE, v.findViewById(R.id.button_fullScreen).getVisibility());
    }

    @Test
    public void historyGridOpensTheTrainingVideoAndPlaysIt() {
        RecyclerView grid = trainView().findViewById(R.id.recyclerview_train_history_list);
        waitFor("the history", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Taps the second of the two history items.
        tap(grid, 1);
        Intent i = nextStarted(VideoViewActivity.class);
        // The intent carries the id "3" under "004" and "trainHistoryDetail" under "007". The
        // detail screen loads its name, description and link from these.
        assertEquals("3", i.getStringExtra("004"));
        assertEquals("trainHistoryDetail", i.getStringExtra("007"));
        VideoViewActivity v = start(VideoViewActivity.class, i);
        TextView name = v.findViewById(R.id.textView_video_name);
        waitFor("the detail", () -> name.getText().length() > 0);
        assertEquals("Training day 2", name.getText().toString());
        assertEquals("Selling skills.", ((TextView) v.findViewById(R.id.textView_video_description)).getText().toString());
        assertEquals(server.base() + "/files/video3.mp4", uri(v.findViewById(R.id.VideoView)));
    }

    @Test
    public void videoIsKeptOfflineListedPlayedFromTheCopyAndDeleted() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "WinnerWideWord"), copy = new File(dir, "video1.mp4");
        // The old copy is deleted so the download starts from nothing. stray.mp4 is a file with no
        // saved details, which the offline list must leave out.
        copy.delete();
        dir.mkdirs();
        new File(dir, "stray.mp4").createNewFile();
        VideoViewActivity v = start(VideoViewActivity.class, new Intent().putExtra("004", "1").putExtra("007", "productVideoDetail"));
        TextView label = v.findViewById(R.id.textView_download_video);
        waitFor("the detail", () -> ((TextView) v.findViewById(R.id.textView_video_name)).getText().length() > 0);
        assertEquals(server.base() + "/files/video1.mp4", uri(v.findViewById(R.id.VideoView)));

        // full screen and back
        View full = v.findViewById(R.id.button_fullScreen);
        // The same button switches to landscape with the details hidden, and a second press
        // switches back.
        click(full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        assertEquals(View.GONE, v.findViewById(R.id.scrollView).getVisibility());
        click(full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        assertEquals(View.VISIBLE, v.findViewById(R.id.scrollView).getVisibility());

        // share
        shadowOf(v).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(app()).getNextStartedActivity();
        // The share starts a wrapper intent whose inner intent carries the page link as text.
        assertEquals(server.base() + "/files/video1.html", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // download with its progress
        click(label);
        // The label stays disabled while the download runs, which prevents a second start.
        assertFalse(label.isEnabled());
        // Polls for up to five seconds, running the loop on each pass, until the label shows "0
        // %". This proves progress is shown before the copy finishes.
        for (long end = System.currentTimeMillis() + 5000; !label.getText().toString().equals("0 %"); loop()) {
            assertTrue("no progress", System.currentTimeMillis() < end);
        }
        waitFor("the copy", label::isEnabled);
        assertEquals(v.getString(R.string.text_video_save_success), label.getText().toString());
        assertTrue(copy.length() > 0);
        // The video's details are saved under "019" plus the file name, and the offline list reads
        // them back from there.
        assertTrue(Utility.loadSavedPreferences(app(), "019video1.mp4").contains("Vita Plus review"));

        // More tab -> offline videos: only the copy with its details is listed
        tapTile(start(MainActivity.class, null), R.drawable.a04);
        Intent open = nextStarted(FiledownloadActivity.class);
        assertNotNull(open);
        // The list is built with a controller rather than start, so it can be paused and resumed
        // later.
        ActivityController<FiledownloadActivity> lc = Robolectric.buildActivity(FiledownloadActivity.class, open).setup();
        RecyclerView rv = lc.get().findViewById(R.id.recyclerview_news);
        // Two files are in the folder, but only the one with saved details is listed.
        assertEquals(1, rv.getAdapter().getItemCount());
        layout(rv);
        TextView row = rv.getChildAt(0).findViewById(R.id.textView_video_name);
        waitFor("the row", () -> row.getText().length() > 0);
        assertEquals("Vita Plus review", row.getText().toString());
        // stray.mp4 is removed once the list has been checked.
        new File(dir, "stray.mp4").delete();

        // a row plays the copy
        tap(rv, 0);
        VideoViewActivity o = start(VideoViewActivity.class, nextStarted(VideoViewActivity.class));
        TextView label2 = o.findViewById(R.id.textView_download_video);
        assertEquals("Vita Plus review", ((TextView) o.findViewById(R.id.textView_video_name)).getText().toString());
        assertEquals(o.getString(R.string.text_video_save_success), label2.getText().toString());
        click(o.findViewById(R.id.imageView_play));
        // When the copy exists, play uses its absolute path instead of the server link.
        assertEquals(copy.getAbsolutePath(), uri(o.findViewById(R.id.VideoView)));

        // delete the copy; back in the list it is gone
        click(label2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(o.getString(R.string.text_video_delete), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the delete removes the file and puts the label back to its save text.
        assertFalse(copy.exists());
        assertEquals(o.getString(R.string.text_video_save), label2.getText().toString());
        FiledownloadActivity list = lc.get();
        // A pause and resume brings the list back as a new activity instance, as assertNotSame
        // shows, and the deleted copy no longer appears.
        lc.pause().resume();
        loop();
        assertNotSame(list, lc.get());
        assertEquals(0, ((RecyclerView) lc.get().findViewById(R.id.recyclerview_news)).getAdapter().getItemCount());
    }

    @Test
    public void offlineRowRecycledBeforeAnEarlierBindEndsShowsItsOwnVideo() throws Exception {
        for (String n : new String[] {"a", "b"}) {
            // Saved details for a.mp4 and b.mp4, in the same "019" key form the download writes.
            Utility.savePreferences(app(), "019" + n + ".mp4", "{video_id:1,video_name:" + n + ",video_thumbnail:'',video_date:'',"
                    + "video_description:'',video_link:'',video_download_link:'',share_link:''}");
        }
        CountDownLatch go = new CountDownLatch(1);
        Thread[] late = new Thread[1];
        // getPath blocks whichever thread calls it until the latch opens. The bind for position 0
        // therefore cannot finish until position 1 has already been bound to the same holder.
        File slow = new File("a.mp4") { // its bind's thread reads it only after the holder is rebound
            @Override public String getPath() {
                // The blocked thread is recorded so the test can wait for it to finish.
                late[0] = Thread.currentThread();
                try { go.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
                return super.getPath();
            }
        };
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterFileAll adapter = new AdapterFileAll(a, new ArrayList<>(Arrays.asList(slow, new File("b.mp4"))));
        AdapterFileAll.ViewHolder h = adapter.createViewHolder(new FrameLayout(a), 0);
        // One holder is bound to row a and then to row b, as happens when a view is recycled.
        adapter.bindViewHolder(h, 0);
        adapter.bindViewHolder(h, 1);
        TextView name = h.itemView.findViewById(R.id.textView_video_name);
        // Waits until the late bind is parked on the latch and row b's name is shown.
        waitFor("row b", () -> late[0] != null && name.getText().length() > 0);
        go.countDown();
        // The stale bind is released, waited for, and its posted work run. The name must still
        // read b, not a.
        late[0].join();
        loop();
        assertEquals("b", name.getText().toString());
    }

    @Test
    public void unknownVideoShowsTheServersMessage() {
        // No video has the id "99", so the server's message is shown in a toast.
        VideoViewActivity v = start(VideoViewActivity.class, new Intent().putExtra("004", "99").putExtra("007", "trainHistoryDetail"));
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Video not found.", ShadowToast.getTextOfLatestToast());
        // The video page stays hidden when the detail cannot be loaded.
        assertEquals(View.GONE, v.findViewById(R.id.linearLayout_videopage).getVisibility());
    }

    @Test
    public void aFailedDownloadLetsTheUserTryAgain() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "WinnerWideWord/video2.mp4").delete();
        VideoViewActivity v = start(VideoViewActivity.class, new Intent().putExtra("004", "2").putExtra("007", "trainHistoryDetail"));
        waitFor("the detail", () -> ((TextView) v.findViewById(R.id.textView_video_name)).getText().length() > 0);
        TextView label = v.findViewById(R.id.textView_download_video);
        click(label);
        assertFalse(label.isEnabled());
        // The label is disabled while the download runs and must become enabled again after it
        // fails, so the user can retry.
        failDownloadsUntil("the label again", label::isEnabled);
    }

    @Test
    public void downloadAsksForStorageAndARefusalSaysSo() {
        // No storage permission is granted here, so the download press must ask for it first.
        VideoViewActivity v = start(VideoViewActivity.class, new Intent().putExtra("004", "2").putExtra("007", "trainHistoryDetail"));
        waitFor("the detail", () -> ((TextView) v.findViewById(R.id.textView_video_name)).getText().length() > 0);
        click(v.findViewById(R.id.textView_download_video));
        ShadowActivity.PermissionsRequest r = shadowOf(v).getLastRequestedPermission();
        assertEquals(112, r.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, r.requestedPermissions[0]);
        // Reports the request as denied, under the same request code 112.
        v.onRequestPermissionsResult(112, r.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to write to your storage."));
        // After the refusal, no details are saved for video2.mp4.
        assertEquals("", Utility.loadSavedPreferences(app(), "019video2.mp4"));
    }

    @Test
    public void viewVideoPlaysTheUrlAndKeepsItAcrossRecreation() {
        String url = server.base() + "/files/post5.mp4";
        ActivityController<ViewVideoActivity> c = Robolectric.buildActivity(ViewVideoActivity.class,
                new Intent(app(), ViewVideoActivity.class).putExtra(ViewVideoActivity.keyVideoURl, url).putExtra(ViewVideoActivity.keyAutoPlay, true)).setup();
        ViewVideoActivity a = c.get();
        assertEquals(url, uri(a.findViewById(R.id.videoView)));
        assertEquals(View.GONE, a.findViewById(R.id.playVideoImage).getVisibility());
        ((VideoView) a.findViewById(R.id.videoView)).seekTo(5000);
        click(a.findViewById(R.id.fullScreenImage));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exitFullScreenImage).getVisibility());
        // Recreation keeps the URL, the 5000 ms position and full screen mode.
        ViewVideoActivity b = c.recreate().get();
        assertEquals(url, uri(b.findViewById(R.id.videoView)));
        // at its position, still in full screen, which the exit icon then leaves
        assertEquals(5000, ((VideoView) b.findViewById(R.id.videoView)).getCurrentPosition());
        assertEquals(View.VISIBLE, b.findViewById(R.id.exitFullScreenImage).getVisibility());
        click(b.findViewById(R.id.exitFullScreenImage));
        // After leaving full screen, one more recreation stays out of landscape.
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.recreate().get().getRequestedOrientation());
    }

    @Test
    public void viewVideoNeverPlayedStaysStoppedAcrossRecreation() {
        ViewVideoActivity b = Robolectric.buildActivity(ViewVideoActivity.class, new Intent(app(), ViewVideoActivity.class)
                .putExtra(ViewVideoActivity.keyVideoURl, server.base() + "/files/post5.mp4")).setup().recreate().get();
        assertFalse(((VideoView) b.findViewById(R.id.videoView)).isPlaying());
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, b.getRequestedOrientation());
    }
}
