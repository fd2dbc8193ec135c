/*
 * Exercises the timeline: the room grid on the third main tab, a room's feed of posts, and the
 * overlay fragments opened over that feed for pictures, comments, the post menu and new posts.
 * Each test signs in first, drives views by clicks and synthetic touches, and waits for
 * asynchronous replies before checking both the views and the rows the test server recorded. The
 * helper row() forces a layout pass so an adapter position has a bound view, and top() finds the
 * newest overlay by its view. Some tests take the server down, replace it, or hold background
 * tasks to reach failure and timing cases.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.activity.CompanyDetailNewActivity;
import com.obvedex.winner.server.StandInServer;
import com.obvedex.winner.timeline.activity.TimelinePostActivity;
import com.obvedex.winner.timeline.fragment.RoomTimelineFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** D1-D8: the timeline tab, a room's feed and its overlays, against the stand-in server. */
public class TimelineTest extends AppTest {

    @Before
    public void session() {
        // Every test starts signed in as member W000000001. The one-room test signs in again after
        // switching servers.
        signIn("W000000001", "1111");
    }

    /** The row at an adapter position, after a layout pass that shows it. */
    private static View row(RecyclerView rv, int pos) {
        // Scrolling only requests a position. The explicit measure and layout at a fixed 1080 by
        // 1920 size run that layout pass in the test, so a holder gets bound. If the position
        // still has no holder, findViewHolderForAdapterPosition returns null and reading itemView
        // throws.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void roomGridReloadsAfterAFailureAndOpensTheTappedRoom() {
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Tab index 2 holds RoomTimelineFragment, the room grid.
        tabs.getTabAt(2).select();
        View root = tab(main, RoomTimelineFragment.class).getView();
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        TextView alert = root.findViewById(R.id.alertLabel);
        // The seeded server offers two rooms, so a count of 2 means the first load is done.
        waitFor("the rooms", () -> grid.getAdapter().getItemCount() == 2);

        // While the server is down, the reload must put up the alert label; the label's visibility
        // is the signal that the failure has been handled.
        withServerDown(() -> {
            click(root.findViewById(R.id.reloadBox));
            waitFor("the failure", () -> alert.getVisibility() == View.VISIBLE);
        });
        assertEquals("เซิฟเวอร์มีปัญหาของอภัยความไม่สะดวก", alert.getText().toString());
        // After a failed load the grid is emptied rather than keeping the rooms it showed before.
        assertEquals(0, grid.getAdapter().getItemCount());

        click(root.findViewById(R.id.reloadBox));
        waitFor("the rooms again", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, root.findViewById(R.id.relativeLayoutNotNet).getVisibility());
        // Position 1 is the second room, "Leaders", whose id "2" must travel in the opening
        // intent.
        View second = row(grid, 1);
        assertEquals("Leaders", ((TextView) second.findViewById(R.id.roomNameLabel)).getText().toString());
        click(second.findViewById(R.id.linearLayout));
        Intent open = nextStarted(TimelinePostActivity.class);
        assertNotNull(open);
        assertEquals("2", open.getStringExtra("key_RoomId"));
        assertEquals("Leaders", open.getStringExtra("keyRoomName"));
    }

    @Test
    public void oneRoomOnlyIsOpenedDirectlyFromTheTab() throws Exception {
        // Copies the shared seed data, minus the lines for room 2, into a temporary file, leaving
        // a single room.
        File seed = File.createTempFile("seed", ".txt");
        Files.write(seed.toPath(), Files.readAllLines(Paths.get("stubs/server/seed.txt")).stream()
                .filter(l -> !l.startsWith("room|room_id=2")).collect(Collectors.toList()));
        // The seed property is set only while the new server starts and is cleared right after, so
        // later servers read the default seed.
        System.setProperty("standin.seed", seed.getPath());
        StandInServer shared = server;
        server = StandInServer.start(0);
        System.clearProperty("standin.seed");
        // The "winner.server" property points the app at the new server's base address.
        System.setProperty("winner.server", server.base());
        try {
            // The session is made again, this time against the server that has only one room.
            signIn("W000000001", "1111");
            MainActivity main = start(MainActivity.class, null);
            TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            tabs.getTabAt(2).select();
            // A one-slot array lets the lambda record the intent it found, because a lambda may
            // capture only effectively final locals.
            Intent[] open = new Intent[1];
            // With a single room, selecting the tab is expected to open that room with no tap on
            // the grid.
            waitFor("the room", () -> (open[0] = nextStarted(TimelinePostActivity.class)) != null);
            assertEquals("1", open[0].getStringExtra("key_RoomId"));
            assertEquals("Everyone", open[0].getStringExtra("keyRoomName"));
        } finally {
            // Restoring the shared server and its address in finally keeps later tests working
            // even when an assertion here fails.
            server.stop();
            server = shared;
            System.setProperty("winner.server", shared.base());
        }
    }

    private static TimelinePostActivity room(String id, String name) {
        return start(TimelinePostActivity.class, new Intent().putExtra("key_RoomId", id).putExtra("keyRoomName", name));
    }

    private static RecyclerView feed(TimelinePostActivity a) {
        // The feed is read from the first fragment in the manager, the one present before any
        // overlay is added.
        return a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
    }

    /** The overlay added last over the feed (Glide's headless fragments have no view). */
    private static View top(TimelinePostActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // Walks back from the most recently added fragment and skips those with no view. It
        // returns null only if no fragment has a view.
        for (int i = f.size() - 1; i >= 0; i--) {
            if (f.get(i).getView() != null) {
                return f.get(i).getView();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs the delayed posts that fall due
        // within the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void yes() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be the support AlertDialog or the framework one. Both have
        // getButton but share no type, so the cast follows the instance.
        click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void feedShowsEveryRowTypeRefreshesAndLoadsOlderPosts() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        assertEquals("Everyone", ((TextView) a.findViewById(R.id.nameRoomLabel)).getText().toString());
        // The first page holds five posts, so a count of 5 means the load is complete.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        // posts 6 (three pictures), 5 (video), 4 (four pictures), 3 (two), 2 (one), newest first
        assertEquals(2, ((RecyclerView) row(rv, 0).findViewById(R.id.recyclerViewShowImage)).getAdapter().getItemCount());
        assertEquals("Watch this", text(row(rv, 1), R.id.captionLabel));
        assertNotNull(row(rv, 1).findViewById(R.id.playVideoBtn));
        // Post 4 has no caption, so its label is hidden rather than shown empty.
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.captionLabel).getVisibility());
        assertNotNull(row(rv, 3).findViewById(R.id.ivTimeImageTwo));
        assertEquals("My first product", text(row(rv, 4), R.id.captionLabel));
        assertNotNull(row(rv, 4).findViewById(R.id.ivTimeImageOne));

        // Laying out row 0 puts the list at its top, so the downward drag below pulls to refresh
        // instead of scrolling.
        row(rv, 0);
        // A press at y 50 and a release at y 900 make a downward pull of 850 pixels.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 900, 0));
        // A refresh clears the list at once, before the new page arrives.
        assertEquals(0, rv.getAdapter().getItemCount());
        // Advancing 1100 ms runs the reload that the refresh posts with a delay.
        idle(1100);
        waitFor("the refreshed page", () -> rv.getAdapter().getItemCount() == 5);

        // Showing the last row first means the upward drag from 1500 to 500 scrolls past the end
        // and triggers loading of older posts.
        row(rv, 4);
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 100, 500, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100, 500, 0));
        idle(5000); // the fling settles, then onLoadMore's delay
        // One older post exists, so the list grows from 5 to 6.
        waitFor("the older post", () -> rv.getAdapter().getItemCount() == 6);
        View text = row(rv, 5);
        assertEquals("Welcome to the timeline!", text(text, R.id.captionLabel));
        // The oldest post shows a comment count of 2.
        assertEquals("2", text(text, R.id.tvCountComment));
    }

    @Test
    public void likeThenUnlike() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        // Row 0 is post 6, which starts with no likes.
        assertEquals("0", text(row(rv, 0), R.id.numberFavorite));
        click(row(rv, 0).findViewById(R.id.imageFavorite));
        waitFor("the like", () -> text(row(rv, 0), R.id.numberFavorite).equals("1"));
        // The like must be stored on the server as a row for user 1 and timeline 6.
        assertTrue(server.rows("like").stream().anyMatch(l -> l.get("user_id").equals("1") && l.get("timeline_id").equals("6")));
        click(row(rv, 0).findViewById(R.id.imageFavorite));
        waitFor("the unlike", () -> text(row(rv, 0), R.id.numberFavorite).equals("0"));
        // Unliking must remove every like row for post 6, not just hide the count.
        assertFalse(server.rows("like").stream().anyMatch(l -> l.get("timeline_id").equals("6")));
    }

    @Test
    public void picturesOpenFullScreenAndTheVideoPlays() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        // Tapping the second picture of the two-picture post opens the full-screen pager at index
        // 1 of 2.
        click(row(rv, 3).findViewById(R.id.ivTimeImageTwo));
        ViewPager pager = top(a).findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        click(top(a).findViewById(R.id.closeImageView));
        // Closing the viewer pops it, leaving no back-stack entry.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // the strip of a three-picture post holds pictures 2 and 3
        RecyclerView strip = row(rv, 0).findViewById(R.id.recyclerViewShowImage);
        // Child 1 of the strip is the post's third picture, so the pager opens at index 2 of 3.
        click(strip.getChildAt(1).findViewById(R.id.timelineImageView));
        pager = top(a).findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        a.onBackPressed();
        // loop() runs the pending main-thread work from the back press before the next click.
        loop();
        click(row(rv, 1).findViewById(R.id.playVideoBtn));
        Intent play = nextStarted(ViewVideoActivity.class);
        // The extra key is spelled "keyVideoURl", and the URL must point at post 5's video file.
        assertTrue(play.getStringExtra("keyVideoURl").endsWith("/files/post5.mp4"));
        assertTrue(play.getBooleanExtra("keyAutoPlay", false));
    }

    @Test
    public void commentsAddDeleteOwnAndTheCountReturnsToTheFeed() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        // Opens the comment overlay for row 0, post 6.
        click(row(rv, 0).findViewById(R.id.linearLayoutComment));
        View c = top(a);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        TextView number = c.findViewById(R.id.tvNumberLabel);
        // The count label fills in only when the comments have loaded, so n is read after that.
        waitFor("the comments", () -> number.getText().length() > 0);
        int n = list.getAdapter().getItemCount();
        EditText box = c.findViewById(R.id.etCommentPost);
        // Send stays disabled while the box is empty.
        assertFalse(c.findViewById(R.id.btnSend).isEnabled());
        for (String s : new String[]{"Nice one", "Second thought"}) {
            box.setText(s);
            // The target count is taken before the click, because the adapter grows once the reply
            // arrives.
            int want = list.getAdapter().getItemCount() + 1;
            click(c.findViewById(R.id.btnSend));
            waitFor("the comment", () -> list.getAdapter().getItemCount() == want);
        }
        // The count label must rise by two, and the box is cleared after each send.
        assertEquals(String.valueOf(n + 2), number.getText().toString());
        assertEquals("", box.getText().toString());
        assertTrue(server.rows("comment").stream().anyMatch(r -> r.get("timeline_id").equals("6") && r.get("comment").equals("Nice one")));

        // The last row, index n+1, is the newer of the two comments; only the user's own comments
        // are expected to offer the close button.
        View mine = row(list, n + 1);
        assertEquals("Second thought", text(mine, R.id.tvCommentLabel));
        click(mine.findViewById(R.id.ivClose));
        yes();
        waitFor("the deletion", () -> list.getAdapter().getItemCount() == n + 1);
        assertFalse(server.rows("comment").stream().anyMatch(r -> r.get("comment").equals("Second thought")));

        click(c.findViewById(R.id.relativeLayoutCommentBack));
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // Going back carries the overlay's new total, n+1, into the feed row's comment count.
        assertEquals(String.valueOf(n + 1), text(row(rv, 0), R.id.tvCountComment));
    }

    @Test
    public void reportSomeonesPostAndDeleteOwnPost() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        click(row(rv, 1).findViewById(R.id.imageMore));
        // Post 5 belongs to another user, so its menu hides delete and offers report.
        assertEquals(View.GONE, top(a).findViewById(R.id.btnDelete).getVisibility());
        click(top(a).findViewById(R.id.btnReport));
        yes();
        // The back stack emptying marks that the report finished and the menu closed.
        waitFor("the report", () -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertTrue(server.rows("report").stream().anyMatch(r -> r.get("timeline_id").equals("5") && r.get("user_id").equals("1")));

        TimelinePostActivity leaders = room("2", "Leaders");
        RecyclerView own = feed(leaders);
        waitFor("the room's posts", () -> own.getAdapter().getItemCount() > 0);
        int n = own.getAdapter().getItemCount();
        // Ids are compared as integers, since string order would put "10" before "9".
        String newest = server.rows("post").stream().filter(r -> r.get("room_id").equals("2"))
                .map(r -> r.get("timeline_id")).max((x, y) -> Integer.parseInt(x) - Integer.parseInt(y)).get();
        click(row(own, 0).findViewById(R.id.imageMore));
        View menu = top(leaders);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnDelete).getVisibility());
        click(menu.findViewById(R.id.btnDelete));
        yes();
        // The row is removed locally at once, before the deletion reply arrives.
        assertEquals(n - 1, own.getAdapter().getItemCount());
        waitFor("the deletion", () -> leaders.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertFalse(server.rows("post").stream().anyMatch(r -> r.get("timeline_id").equals(newest)));
    }

    private static File file(String name, Bitmap.CompressFormat format) throws Exception {
        // Writes an 8 by 8 bitmap at quality 90 into the external cache directory, replacing any
        // file of the same name.
        File f = new File(app().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return f;
    }

    private static View openNewPost(TimelinePostActivity a) {
        // Contact and storage permissions are granted before the button is pressed.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.fabBtn));
        waitFor("the new-post screen", () -> top(a) != null);
        return top(a);
    }

    private static Map<String, String> newestPost() {
        // The last row of the post table is taken as the newest post.
        List<Map<String, String>> posts = server.rows("post");
        return posts.get(posts.size() - 1);
    }

    @Test
    public void newPostWithPicturesOneRemovedFromThePreview() throws Exception {
        TimelinePostActivity a = room("2", "Leaders");
        View p = openNewPost(a);
        // With no caption or media yet, the post label cannot be clicked.
        assertFalse(p.findViewById(R.id.postLabel).isClickable());
        ((EditText) p.findViewById(R.id.captionBox)).setText("Our new office");
        click(p.findViewById(R.id.selectImage));
        // A ClipData holding three file URIs imitates a multi-picture pick; the first item comes
        // from newRawUri with an empty label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file("a.png", Bitmap.CompressFormat.PNG)));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("b.png", Bitmap.CompressFormat.PNG))));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("c.png", Bitmap.CompressFormat.PNG))));
        // The picker intent is taken from the for-result queue, so receiveResult answers that same
        // request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        RecyclerView preview = p.findViewById(R.id.recyclerView);
        assertEquals(3, preview.getAdapter().getItemCount());
        // Removing preview item 1, b.png, leaves a and c, which is what the upload must contain.
        click(row(preview, 1).findViewById(R.id.closeImage));
        assertEquals(2, preview.getAdapter().getItemCount());

        click(p.findViewById(R.id.postLabel));
        RecyclerView rv = feed(a);
        waitFor("the new post", () -> rv.getAdapter().getItemCount() > 0
                && text(row(rv, 0), R.id.captionLabel).equals("Our new office"));
        assertNotNull(row(rv, 0).findViewById(R.id.ivTimeImageTwo));
        Map<String, String> post = newestPost();
        assertEquals("Our new office", post.get("caption"));
        String[] pics = post.get("picture").split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[0].endsWith("_a.png") && pics[1].endsWith("_c.png"));
        // The upload's progress dialog must reach 100.
        View progress = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.progressBarPost);
        assertEquals(100, ((ProgressBar) progress).getProgress());
    }

    /** Picks one picture from the gallery picker. */
    private static void pickPicture(TimelinePostActivity a, View p, String name, Bitmap.CompressFormat format) throws Exception {
        click(p.findViewById(R.id.selectImage));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file(name, format))));
    }

    /** Picks clip.mp4 from the video picker, its bytes readable or not; returns the compression dialog. */
    private static AlertDialog pickVideo(TimelinePostActivity a, View p, boolean readable) throws Exception {
        File clipFile = new File(app().getExternalCacheDir(), "clip.mp4");
        // A few bytes are written so that the picked video file exists on disk with some content.
        Files.write(clipFile.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Uri video = Uri.parse("content://picker/video/77");
        // A cursor maps the content URI to the file's path in the DATA column, so a query on that
        // URI resolves to clip.mp4.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Video.Media.DATA));
        cursor.setResults(new Object[][]{{clipFile.getPath()}});
        shadowOf(app().getContentResolver()).setCursor(video, cursor);
        // When readable is false, the stream throws on every read, so copying the picked video
        // fails.
        shadowOf(app().getContentResolver()).registerInputStream(video, readable ? new FileInputStream(clipFile) : new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("not on the device");
            }
        });
        // Width 64, height 48, 2000 ms of length and a frame at 1,000,000 microseconds (1 s) give
        // the metadata lookups and thumbnail capture values to find.
        ShadowMediaMetadataRetriever.addMetadata(clipFile.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clipFile.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(clipFile.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clipFile.getPath(), 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        click(p.findViewById(R.id.videoBtn));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        // The latest dialog is expected to be the compression progress dialog, which the callers
        // wait on to close.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newVideoPostAfterPicturesGoesUpWithItsThumbnail() throws Exception {
        TimelinePostActivity a = room("2", "Leaders");
        View p = openNewPost(a);
        pickPicture(a, p, "d.jpg", Bitmap.CompressFormat.JPEG);
        // A single picture is enough to make the post label clickable.
        assertTrue(p.findViewById(R.id.postLabel).isClickable());

        AlertDialog compressing = pickVideo(a, p, true);
        // Picking a video clears the picked pictures and shows the video view instead.
        assertEquals(0, ((RecyclerView) p.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, p.findViewById(R.id.videoView).getVisibility());
        waitFor("the compressed video", () -> !compressing.isShowing());

        click(p.findViewById(R.id.postLabel));
        RecyclerView rv = feed(a);
        waitFor("the new post", () -> rv.getAdapter().getItemCount() > 0 && row(rv, 0).findViewById(R.id.playVideoBtn) != null
                && a.getSupportFragmentManager().getBackStackEntryCount() == 0);
        Map<String, String> post = newestPost();
        // The uploaded video is named up, digits, "_VIDEO_" and ".mp4", with a JPEG thumbnail and
        // no pictures.
        assertTrue(post.get("video").matches(".*/files/up\\d+_VIDEO_.*\\.mp4"));
        assertTrue(post.get("video_picture").endsWith(".jpg"));
        assertEquals("", post.get("picture"));
    }

    @Test
    public void aVideoThatFailsToCompressGoesUpAsPicked() throws Exception {
        TimelinePostActivity a = room("2", "Leaders");
        View p = openNewPost(a);
        AlertDialog compressing = pickVideo(a, p, false);
        waitFor("the failed compression", () -> !compressing.isShowing());
        click(p.findViewById(R.id.postLabel));
        waitFor("the new post", () -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // When compression fails, the file goes up under its picked name, ending in "_clip.mp4".
        assertTrue(newestPost().get("video").endsWith("_clip.mp4"));
    }

    @Test
    public void aFailedPostClosesItsProgressAndACancelledPickDropsThePictures() throws Exception {
        TimelinePostActivity a = room("2", "Leaders");
        View p = openNewPost(a);
        pickPicture(a, p, "e.png", Bitmap.CompressFormat.PNG);
        withServerDown(() -> {
            click(p.findViewById(R.id.postLabel));
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            // A failed upload must close its progress dialog.
            waitFor("the failure", () -> !progress.isShowing());
        });

        click(p.findViewById(R.id.selectImage));
        // A cancelled pick returns null data, and the text-only post that follows must carry no
        // picture. This shows that e.png was dropped.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) p.findViewById(R.id.captionBox)).setText("Words only");
        click(p.findViewById(R.id.postLabel));
        waitFor("the new post", () -> a.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("Words only", newestPost().get("caption"));
        assertEquals("", newestPost().get("picture"));
    }

    @Test
    public void leavingBeforeTheReplyCrashesNothing() {
        TimelinePostActivity a = room("1", "Everyone");
        RecyclerView rv = feed(a);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        List<Runnable> held = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides when each reply is
        // delivered.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(row(rv, 1).findViewById(R.id.imageMore));
        click(top(a).findViewById(R.id.btnReport));
        yes();
        // The overlay is left before the held report task runs.
        a.onBackPressed();
        idle(1000);
        // Only the first held task, the report, runs here.
        held.remove(0).run();
        loop();
        assertTrue(server.rows("report").stream().anyMatch(r -> r.get("timeline_id").equals("5")));

        // Clearing the active network makes the device look offline when the comment overlay
        // opens.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(row(rv, 0).findViewById(R.id.linearLayoutComment));
        a.onBackPressed();
        idle(1000);
        // The remaining held tasks run only after the overlay has been left.
        held.forEach(Runnable::run);
        loop();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void leavingTheRoomWhileItRefreshes() {
        // A controller gives the test the activity's lifecycle, so the activity can be destroyed
        // in the middle of a refresh.
        ActivityController<TimelinePostActivity> c = Robolectric.buildActivity(TimelinePostActivity.class,
                new Intent(app(), TimelinePostActivity.class).putExtra("key_RoomId", "1").putExtra("keyRoomName", "Everyone")).setup();
        RecyclerView rv = feed(c.get());
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 5);
        row(rv, 0);
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 900, 0));
        // The activity is destroyed before the 1100 ms delayed reload falls due, so the list must
        // stay empty.
        c.pause().stop().destroy();
        idle(1100);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void savePictureToTheGallery() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CompanyDetailNewActivity a = start(CompanyDetailNewActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The adapter may still be unset, so it is checked for null before its count is read.
        waitFor("the pictures", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        click(row(rv, 0).findViewById(R.id.companyDetailImage));
        // Clearing earlier dialogs leaves getLatestDialog pointing at whatever the save button
        // opens.
        ShadowDialog.reset();
        click(a.findViewById(R.id.imageButtonSave));
        assertNotNull(ShadowDialog.getLatestDialog());
        // The saved picture shows up as an insert into the external images URI of MediaStore.
        waitFor("the saved picture", () -> shadowOf(app().getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())));
    }
}
