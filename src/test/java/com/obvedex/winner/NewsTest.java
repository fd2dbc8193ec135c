/*
 * Tests the unread badge, notifications, push messages, company news, news detail with albums and
 * favourites, and the company pages under Robolectric, checking against the test server's rows and
 * the app's Realm store. Helpers give lists a layout pass (rows), tap rows (touch), read text from
 * row views, count Realm favourites for a news id and pull the text out of the last share chooser.
 * FILES is the prefix of every picture URL the tests expect, so lists of pictures are checked as
 * full URLs. Several tests tap something and then start the launched activity themselves with
 * nextStarted() and start().
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obvedex.winner.activity.AlbumDetailActivity;
import com.obvedex.winner.activity.CompanyPageNewsActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.NewListNotificationActivity;
import com.obvedex.winner.activity.NewsDetailActivity;
import com.obvedex.winner.activity.NewsDetailNewListActivity;
import com.obvedex.winner.activity.NewsListFullScreenAlbumActivity;
import com.obvedex.winner.activity.ProductDetailNActivity;
import com.obvedex.winner.activity.ReadPDFActivity;
import com.obvedex.winner.activity.TabNewDetailActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.fragment.MoreFragment;
import com.obvedex.winner.model.ModelRealmUrl;
import com.obvedex.winner.utility.MyFirebaseMessagingService;
import com.obvedex.winner.utility.Utility;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F0, F2, F8 a-d, F17: unread badge, notifications and push, news, company news and pages. */
public class NewsTest extends AppTest {
    /**
     * Built from the server's base address when the class loads; expected picture lists are made
     * from this prefix.
     */
    private static final String FILES = server.base() + "/files/";

    /**
     * loop() after the page change runs the More fragment's posted work, so tiles are there before
     * a test looks them up.
     */
    private static MainActivity moreTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(4);
        loop();
        return main;
    }

    /** The RecyclerView's rows after a layout pass. */
    private static List<View> rows(RecyclerView rv) {
        // Unlike the other files' helpers, the list is measured and laid out at exactly 1080 by
        // 4000 px. The returned list is a snapshot of the views attached now; a later rebind can
        // change what they show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(rv.getChildAt(i));
        }
        return l;
    }

    /**
     * The touch lands 5 px inside the row's top-left corner. Both events are timed from the
     * current uptime, with the UP 50 ms after the DOWN, so they read as a tap.
     */
    private static void touch(RecyclerView rv, View row) {
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        loop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long realmRows(String newsId) {
        // Opens and closes its own Realm instance. The count reads what the activity committed,
        // and the close balances getDefaultInstance().
        Realm realm = Realm.getDefaultInstance();
        long n = realm.where(ModelRealmUrl.class).equalTo("newId", newsId).findAll().size();
        realm.close();
        return n;
    }

    /** The text handed to the share chooser last started. */
    private static String shared() {
        // Earlier launches, such as detail screens, can still be queued. They are skipped until a
        // chooser appears, and the text of the share intent it wraps is returned.
        Intent i = shadowOf(app()).getNextStartedActivity();
        while (i != null && !Intent.ACTION_CHOOSER.equals(i.getAction())) {
            i = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("no share", i);
        return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void moreTabShowsTheUnreadCountOnTheGridAndTheLauncherIcon() {
        // A receiver for the badge broadcast action is registered, so the badge update finds a
        // launcher to deliver to and is sent.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher.badges";
        launcher.activityInfo.name = "launcher.badges.Receiver";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"), launcher);
        signIn("W000000002", "2222");
        MainActivity more = moreTab(start(MainActivity.class, null));
        // user 2 (position 1) has notifications 1 (all) and 3 (position 1), both unread
        waitFor("the badge", () -> tile(more, R.drawable.a01).findViewById(R.id.CircleTextView).getVisibility() == View.VISIBLE);
        assertEquals("2", text(tile(more, R.drawable.a01), R.id.CircleTextView));
        Intent badge = null;
        // Only the last badge broadcast is kept, so the assert checks the latest count, 2.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i;
            }
        }
        assertNotNull(badge);
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        tapTile(more, R.drawable.a01);
        assertNotNull(nextStarted(NewListNotificationActivity.class));
    }

    @Test
    public void notificationsShowUnreadRimsAndATapLogsItReadAndOpensNewsOrProduct() {
        signIn("W000000001", "1111");
        Utility.savePreferences(app(), "022", "2");
        NewListNotificationActivity list = start(NewListNotificationActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("the list", () -> rows(rv).size() == 2);
        View news = rows(rv).get(0), product = rows(rv).get(1);
        assertEquals("Opening of the new office", text(news, R.id.title_Label));
        // The rim marks an unread notification.
        assertEquals(View.VISIBLE, news.findViewById(R.id.imageRim).getVisibility());

        // Each tap logs its notification as read, so after both taps user 1 has two rows in the
        // server's nread table.
        click(product.findViewById(R.id.cardView));
        Intent p = nextStarted(ProductDetailNActivity.class);
        assertEquals("4", p.getStringExtra("003"));
        assertEquals("Glow Serum for leaders", p.getStringExtra("keyNameProduct"));
        click(news.findViewById(R.id.cardView));
        Intent n = nextStarted(TabNewDetailActivity.class);
        assertEquals("1", n.getStringExtra("news_id"));
        assertEquals("Opening of the new office", n.getStringExtra("keyNameList"));
        waitFor("the read marks", () -> server.rows("nread").stream().filter(r -> r.get("user_id").equals("1")).count() == 2);

        // A fresh list reloads from the server, and both rims are now hidden.
        NewListNotificationActivity again = start(NewListNotificationActivity.class, null);
        RecyclerView rv2 = again.findViewById(R.id.recyclerView);
        waitFor("the reloaded list", () -> rows(rv2).size() == 2 && rows(rv2).get(0).findViewById(R.id.imageRim).getVisibility() == View.GONE);
        assertEquals(View.GONE, rows(rv2).get(1).findViewById(R.id.imageRim).getVisibility());
    }

    @Test
    public void pushPostsANotificationThatOpensTheNotificationList() {
        Bundle data = new Bundle();
        data.putString("txt", "New office");
        data.putString("box", "Opens on 1 January");
        data.putString("news_id", "1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The service is called directly with a message built from a Bundle; title and text come
        // from the txt and box keys.
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification note = posted.get(0);
        assertEquals("New office", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Opens on 1 January", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(note.contentIntent).isActivityIntent());
        Intent[] target = shadowOf(note.contentIntent).getSavedIntents();
        // Only the last saved intent is checked, because the pending intent can carry more than
        // one; that last one has to open the notification list.
        assertEquals(NewListNotificationActivity.class.getName(), target[target.length - 1].getComponent().getClassName());
    }

    @Test
    public void newsTileOpensTheCompanyNewsListWithReadMarkers() {
        signIn("W000000002", "2222");
        tapTile(moreTab(start(MainActivity.class, null)), R.drawable.a07);
        // The tile's launch comes after an asynchronous step, so the wait needs a pending launch
        // and for it to be the news list.
        waitFor("the news list", () -> shadowOf(app()).peekNextStartedActivity() != null
                && nextStarted(NewsDetailNewListActivity.class) != null);
        NewsDetailNewListActivity list = start(NewsDetailNewListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.listView);
        waitFor("the rows", () -> rows(rv).size() == 2);
        View trip = rows(rv).get(0);
        assertEquals("Company trip", text(trip, R.id.nameLabel));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ImageRim).getVisibility());
        click(trip.findViewById(R.id.containerLayout));
        Intent open = nextStarted(TabNewDetailActivity.class);
        assertEquals("3", open.getStringExtra("news_id"));
        assertEquals("Company trip", open.getStringExtra("keyNameList"));

        // reading it (newsDetail) marks it read at the server; the list reloads on resume
        start(TabNewDetailActivity.class, open);
        waitFor("the detail", () -> server.rows("read").stream().anyMatch(r -> r.get("user_id").equals("2") && r.get("news_id").equals("3")));
        RecyclerView rv2 = start(NewsDetailNewListActivity.class, null).findViewById(R.id.listView);
        waitFor("the read marker", () -> rows(rv2).size() == 2 && rows(rv2).get(0).findViewById(R.id.ImageRim).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rows(rv2).get(1).findViewById(R.id.ImageRim).getVisibility());
    }

    @Test
    public void newsTileOpensTheListOfflineWithNothingStored() {
        signIn("W000000002", "2222");
        // Even with the server down and nothing stored, the tile still opens the news list.
        withServerDown(() -> {
            tapTile(moreTab(start(MainActivity.class, null)), R.drawable.a07);
            waitFor("the news list", () -> nextStarted(NewsDetailNewListActivity.class) != null);
        });
    }

    @Test
    public void newsDetailShowsPicturesTextShareAndAlbums() throws Exception {
        signIn("W000000001", "1111");
        Intent open = new Intent().putExtra("news_id", "3").putExtra("keyNameList", "Company trip");
        TabNewDetailActivity detail = start(TabNewDetailActivity.class, open);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The pager's adapter is set when the activity starts; the wait is for it to hold three
        // pictures.
        waitFor("the pictures", () -> pager.getAdapter().getCount() == 3);
        assertEquals("Company trip", detail.getSupportActionBar().getTitle());
        WebView html = detail.findViewById(R.id.descriptionLabel);
        // The description is HTML handed to loadDataWithBaseURL, so its data is compared as given.
        assertEquals("<p>Photos of the company trip.</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        loop();
        click(pager.getChildAt(0).findViewById(R.id.picImage));
        Intent full = nextStarted(NewsListFullScreenAlbumActivity.class);
        // The full-screen viewer gets every picture URL of news 3, in order, and the news id under
        // key_id.
        assertEquals(Arrays.asList(FILES + "news3_1.png", FILES + "news3_2.png", FILES + "news3_3.png"), full.getSerializableExtra("Pic"));
        assertEquals("3", full.getStringExtra("key_id"));
        shadowOf(detail).clickMenuItem(R.id.action_share);
        String link = shared();
        // The shared link must start at the server base and end in "=" and digits; the server
        // answers it with 200.
        assertTrue(link.startsWith(server.base()) && link.matches(".*=\\d+"));
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());

        ((TabLayout) detail.findViewById(R.id.tabMenu)).getTabAt(1).select();
        loop();
        RecyclerView albums = detail.findViewById(R.id.recyclerView);
        waitFor("the albums", () -> rows(albums).size() == 2);
        assertEquals("Trip day 1", text(rows(albums).get(0), R.id.nameLabel));
        // Tapping the second album opens album 2 and passes news id 3 under
        // AlbumDetailActivity.keyNewId.
        click(rows(albums).get(1).findViewById(R.id.cardView));
        Intent album = nextStarted(AlbumDetailActivity.class);
        assertEquals("2", album.getStringExtra("album_id"));
        assertEquals("3", album.getStringExtra(AlbumDetailActivity.keyNewId));
    }

    @Test
    public void fullScreenPicturesSaveShareAndFavourite() {
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(FILES + "news1_1.png", FILES + "news1_2.png"));
        Intent open = new Intent().putExtra("Pic", pics).putExtra("position", 1).putExtra("key_id", "1");
        NewsListFullScreenAlbumActivity full = start(NewsListFullScreenAlbumActivity.class, open);
        ViewPager pager = full.findViewById(R.id.viewPager);
        loop();
        // The viewer opens on the page given by the position extra, here 1.
        assertEquals(1, pager.getCurrentItem());
        ImageButton star = full.findViewById(R.id.imageButton_favorite);
        assertEquals(R.drawable.ic_star_border_white_36dp, star.getTag());
        // A tap on the star stores one Realm row for key_id 1 and changes the button's tag to the
        // lit drawable.
        click(star);
        assertEquals(R.drawable.ic_star_yellow_500_36dp, star.getTag());
        assertEquals(1, realmRows("1"));
        click(full.findViewById(R.id.imageButton_share));
        // The share takes the picture on the current page, news1_2.png.
        assertEquals(FILES + "news1_2.png", shared());
        click(full.findViewById(R.id.imageButton_save));
        waitFor("the saved picture", () -> shadowOf(app().getContentResolver()).getInsertStatements().stream()
                .anyMatch(st -> st.getUri().toString().contains("images")));

        // opened again on that picture: the star is lit and a tap removes it
        NewsListFullScreenAlbumActivity again = start(NewsListFullScreenAlbumActivity.class, open);
        loop();
        ImageButton star2 = again.findViewById(R.id.imageButton_favorite);
        assertEquals(R.drawable.ic_star_yellow_500_36dp, star2.getTag());
        click(star2);
        assertEquals(0, realmRows("1"));
        // the first picture (position 0)
        open.putExtra("position", 0);
        NewsListFullScreenAlbumActivity first = start(NewsListFullScreenAlbumActivity.class, open);
        loop();
        click(first.findViewById(R.id.imageButton_favorite));
        assertEquals(1, realmRows("1"));
        NewsListFullScreenAlbumActivity firstAgain = start(NewsListFullScreenAlbumActivity.class, open);
        loop();
        assertEquals(R.drawable.ic_star_yellow_500_36dp, ((ImageButton) firstAgain.findViewById(R.id.imageButton_favorite)).getTag());
        click(firstAgain.findViewById(R.id.imageButton_favorite));
        assertEquals(0, realmRows("1"));
    }

    @Test
    public void albumPicturesOpenFullScreenAndFavouritesMakeTheirOwnAlbum() {
        signIn("W000000001", "1111");
        Intent open = new Intent().putExtra(AlbumDetailActivity.keyNewId, "3").putExtra("album_id", "1");
        AlbumDetailActivity album = start(AlbumDetailActivity.class, open);
        RecyclerView rv = album.findViewById(R.id.recyclerView);
        waitFor("the pictures", () -> rows(rv).size() == 3);
        click(rows(rv).get(2).findViewById(R.id.cardView));
        // The album starts the viewer for a result, with position 2 and all three pictures.
        Intent full = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(2, full.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) full.getSerializableExtra("Pic")).size());
        NewsListFullScreenAlbumActivity viewer = start(NewsListFullScreenAlbumActivity.class, full);
        loop();
        click(viewer.findViewById(R.id.imageButton_favorite));
        // A cancelled result from the viewer still has to leave the album's own result as
        // RESULT_OK.
        shadowOf(album).receiveResult(full, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        // the news item's albums now start with the favourites album, which lists the picture
        TabNewDetailActivity detail = start(TabNewDetailActivity.class, new Intent().putExtra("news_id", "3").putExtra("keyNameList", "Company trip"));
        ((TabLayout) detail.findViewById(R.id.tabMenu)).getTabAt(1).select();
        loop();
        RecyclerView albums = detail.findViewById(R.id.recyclerView);
        waitFor("the albums", () -> rows(albums).size() == 3);
        assertEquals("รายการโปรด", text(rows(albums).get(0), R.id.nameLabel));
        click(rows(albums).get(0).findViewById(R.id.cardView));
        Intent favs = nextStarted(AlbumDetailActivity.class);
        AlbumDetailActivity favourites = start(AlbumDetailActivity.class, favs);
        RecyclerView rv2 = favourites.findViewById(R.id.recyclerView);
        waitFor("the favourite", () -> rows(rv2).size() == 1);
        click(rows(rv2).get(0).findViewById(R.id.cardView));
        // The favourites album holds only the starred picture, album1_3.png, the third picture
        // tapped above.
        assertEquals(Arrays.asList(FILES + "album1_3.png"), shadowOf(favourites).getNextStartedActivityForResult().intent.getSerializableExtra("Pic"));
    }

    @Test
    public void newsDetailRecreatedOnTheAlbumTabShowsOnePageUnderTheFirstTab() {
        signIn("W000000001", "1111");
        ActivityController<TabNewDetailActivity> c = Robolectric.buildActivity(TabNewDetailActivity.class,
                new Intent(app(), TabNewDetailActivity.class).putExtra("news_id", "3").putExtra("keyNameList", "Company trip")).setup();
        ((TabLayout) c.get().findViewById(R.id.tabMenu)).getTabAt(1).select();
        loop();
        // After recreation on the album tab, the first tab is selected and contentView holds a
        // single child, the picture pager.
        TabNewDetailActivity again = c.recreate().get();
        loop();
        assertEquals(0, ((TabLayout) again.findViewById(R.id.tabMenu)).getSelectedTabPosition());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.contentView)).getChildCount());
        assertNotNull(again.findViewById(R.id.viewpager));
    }

    @Test
    public void newsWithoutAlbumsOrFavouritesSaysSo() {
        signIn("W000000001", "1111");
        // News 4 has no albums and no favourites, so the album tab shows the empty label.
        TabNewDetailActivity detail = start(TabNewDetailActivity.class, new Intent().putExtra("news_id", "4").putExtra("keyNameList", "New product launch"));
        ((TabLayout) detail.findViewById(R.id.tabMenu)).getTabAt(1).select();
        loop();
        waitFor("the empty label", () -> detail.findViewById(R.id.nothingAlbumLabel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedCompanyPdfDownloadShowsAMessage() throws Exception {
        // With storage permissions granted, the permission check lets the download go ahead;
        // deleting the file makes the screen download it again.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("W000000001", "1111");
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "WinnerWideWord/marketing_plan.pdf").delete();
        tab(moreTab(start(MainActivity.class, null)), MoreFragment.class).checkPermissionReadPDFActivity("2", "Marketing plan");
        // The failed download must end in a toast reading "fail".
        failDownloadsUntil("the message", () -> "fail".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyPagesOpenAPdfANewsListOrAVideo() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("W000000001", "1111");
        MoreFragment more = tab(moreTab(start(MainActivity.class, null)), MoreFragment.class);
        // Page 1 downloads company_profile.pdf into the WinnerWideWord folder and passes the file
        // name under extra 005 to the reader.
        more.checkPermissionReadPDFActivity("1", "Company profile");
        waitFor("the PDF", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent pdf = nextStarted(ReadPDFActivity.class);
        assertEquals("company_profile.pdf", pdf.getStringExtra("005"));
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "WinnerWideWord/company_profile.pdf").length() > 0);
        ReadPDFActivity reader = start(ReadPDFActivity.class, pdf);
        assertEquals("Company profile", text(reader.findViewById(R.id.toolbar), R.id.toolbar_title));

        // Page 5 opens the video player with a value under extra 004.
        more.checkPermissionReadPDFActivity("5", "Video");
        waitFor("the video", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertNotNull(nextStarted(VideoViewActivity.class).getStringExtra("004"));

        more.checkPermissionReadPDFActivity("4", "News");
        waitFor("the news", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Page 4 opens the company news list; its second row is unread, with the new tag showing.
        CompanyPageNewsActivity news = start(CompanyPageNewsActivity.class, nextStarted(CompanyPageNewsActivity.class));
        RecyclerView rv = news.findViewById(R.id.recyclerview_news);
        List<View> rows = rows(rv);
        assertEquals(2, rows.size());
        assertEquals("New product launch", text(rows.get(1), R.id.textView_video_name));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.imageView_tagnew).getVisibility());
        // Touching the second row opens news 4 under extra 013. After a rebind its new tag is
        // hidden.
        touch(rv, rows.get(1));
        Intent open = nextStarted(NewsDetailActivity.class);
        assertEquals("4", open.getStringExtra("013"));
        rv.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, rows(rv).get(1).findViewById(R.id.imageView_tagnew).getVisibility());

        NewsDetailActivity detail = start(NewsDetailActivity.class, open);
        // The toolbar title comes from the loaded news item, so the wait polls until it reads the
        // item's name.
        waitFor("the news item", () -> "New product launch".equals(text(detail.findViewById(R.id.toolbar), R.id.toolbar_title)));
        assertEquals("<p>Glow Serum is here.</p>", shadowOf((WebView) detail.findViewById(R.id.textView_des)).getLastLoadDataWithBaseURL().data);
        shadowOf(detail).clickMenuItem(R.id.action_share);
        assertTrue(shared().startsWith(server.base()));
    }
}
