/*
 * Runs MainActivity's Home and Shop tabs under Robolectric against the test server. home() signs
 * in, starts MainActivity, picks HomeNewFragment and waits until its scroll view is visible.
 * rows() and tap() give a RecyclerView a layout pass and a touch as the user makes it.
 * assertRefused() checks that a bottom reach whose page request fails shows the spinner and then
 * hides it. Tests cover the banner carousel, suggested products, news read markers, paging below
 * the news, server-down and expired-session behaviour, and the shop's category tabs.
 */
package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvedex.winner.activity.LoginActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.ProductDetailNActivity;
import com.obvedex.winner.activity.TabNewDetailActivity;
import com.obvedex.winner.adapter.AdapterCompanyPageNews;
import com.obvedex.winner.fragment.HomeNewFragment;
import com.obvedex.winner.fragment.ShopFragment;
import com.obvedex.winner.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** B1-B5 (Home tab) and C1 (Shop tab), run in MainActivity under its verify alert. */
public class HomeShopTest extends AppTest {

    /** Lays the list out and returns its row count as shown. */
    static int rows(RecyclerView rv) {
        // Exactly 1000 px wide and at most 4000 px high; without this pass no rows are attached
        // and the count is 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv.getChildCount();
    }

    /** A tap as the user makes it (the lists use RecyclerItemClickListener). */
    static void tap(RecyclerView rv, int row) {
        // The layout pass runs first so the row has real bounds; the touch goes to the centre of
        // those bounds.
        rows(rv);
        View c = rv.getChildAt(row);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        loop();
    }

    /** A bottom reach asks for a page that fails (server down, or past the last page): the spinner goes. */
    private static void assertRefused(FrameLayout scroll, View spinner) {
        scrollToEnd(scroll);
        // Checking that the spinner is shown proves a page request was made. Without this check, a
        // spinner that never appeared would pass the wait for GONE at once.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor("the refusal", () -> spinner.getVisibility() == View.GONE);
    }

    private static HomeNewFragment home() {
        signIn("W000000001", "1111");
        MainActivity main = start(MainActivity.class, null);
        HomeNewFragment home = tab(main, HomeNewFragment.class);
        waitFor("the home page", () -> home.getView().findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void bannerAdvancesAndOpensItsPicture() {
        View v = home().getView();
        ViewPager pager = v.findViewById(R.id.pager);
        waitFor("the banners", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The carousel moves on its own; the wait passes once page 1 is current without any swipe.
        waitFor("the carousel to advance", () -> pager.getCurrentItem() == 1);
        // Earlier dialogs are cleared so the latest dialog is the one the banner picture opens.
        ShadowDialog.reset();
        click(pager.getChildAt(0).findViewById(R.id.imageView));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A tap on the dialog's own picture must dismiss it.
        click(dialog.findViewById(R.id.imageView_dialog));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void suggestedProductOpensItsDetail() {
        RecyclerView suggest = home().getView().findViewById(R.id.recycleview_suggest);
        waitFor("the suggestions", () -> rows(suggest) > 0);
        // The adapter holds four suggestions even when the layout shows fewer rows.
        assertEquals(4, suggest.getAdapter().getItemCount());
        tap(suggest, 1);
        Intent i = nextStarted(ProductDetailNActivity.class);
        assertEquals("3", i.getStringExtra("003"));
        assertEquals("Omega Gold", i.getStringExtra("keyNameProduct"));
    }

    @Test
    public void newsMarkerGoesOnceReadAndPagingAddsProductsBelowTheNews() {
        View v = home().getView();
        RecyclerView news = v.findViewById(R.id.recycle_view_new);
        waitFor("the news", () -> rows(news) == 2);
        assertEquals(View.VISIBLE, news.getChildAt(0).findViewById(R.id.imageView_tagnew).getVisibility());
        assertEquals("The new office opens on 1 January.",
                ((TextView) news.getChildAt(0).findViewById(R.id.textView_video_description)).getText().toString());
        tap(news, 0);
        Intent i = nextStarted(TabNewDetailActivity.class);
        assertEquals("1", i.getStringExtra("news_id"));
        // Reading news 1 stores "1" under preference 0121. After a rebind, the first row's new
        // marker is gone and the unread second row keeps its marker.
        assertEquals("1", Utility.loadSavedPreferences(app(), "0121"));
        // Without the rebind, the rows would still show the markers drawn before the tap.
        news.getAdapter().notifyDataSetChanged();
        rows(news);
        assertEquals(View.GONE, news.getChildAt(0).findViewById(R.id.imageView_tagnew).getVisibility());
        assertEquals(View.VISIBLE, news.getChildAt(1).findViewById(R.id.imageView_tagnew).getVisibility());

        // all products: page 1 at start, page 2 at the bottom of the scroll, below the news
        RecyclerView all = v.findViewById(R.id.recycle_view_all);
        // Page 1 of all products has six items.
        waitFor("page 1", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 6);
        ScrollView scroll = v.findViewById(R.id.scrollView2);
        View spinner = v.findViewById(R.id.progressBar_shop);
        // While the server is down, the bottom reach is refused and the count stays 6.
        withServerDown(() -> assertRefused(scroll, spinner));
        // The same reach with the server back loads page 2, taking the count from 6 to 8 and
        // hiding the spinner.
        scrollToEnd(scroll);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor("page 2", () -> all.getAdapter().getItemCount() > 6);
        assertEquals(8, all.getAdapter().getItemCount());
        assertEquals(View.GONE, spinner.getVisibility());
        // A further reach asks past the last page and is refused too.
        assertRefused(scroll, spinner);
        // Paging adds to the products list only; the news list keeps its own adapter.
        assertTrue(news.getAdapter() instanceof AdapterCompanyPageNews);
        // Row 7, the last row of page 2, opens product 8.
        tap(all, 7);
        assertEquals("8", nextStarted(ProductDetailNActivity.class).getStringExtra("003"));
    }

    @Test
    public void withTheServerDownTheHomePageStillShowsAndItsBannerTimerStopsWithTheScreen() {
        signIn("W000000001", "1111");
        // Even with every request failing, the page has to show, and its loading spinner has to
        // go.
        withServerDown(() -> {
            View v = tab(start(MainActivity.class, null), HomeNewFragment.class).getView();
            waitFor("the page", () -> v.findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE
                    && v.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        });
        ViewPager pager = home().getView().findViewById(R.id.pager);
        waitFor("the banners", () -> pager.getAdapter() != null);
        // Counts the timer threads alive before the activity held in last is paused, stopped and
        // destroyed; a lower count afterwards shows the banner's timer was cancelled with the
        // screen.
        long timers = timers();
        last.pause().stop().destroy();
        waitFor("the timer to stop", () -> timers() < timers);
    }

    /**
     * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void expiredSessionAtTheBannerLogsOutAndInitialLoadIsSent() {
        signIn("W000000001", "1111");
        // The session expires before MainActivity starts, so the first request it makes gets an
        // expired answer.
        server.expireSession("1");
        MainActivity main = start(MainActivity.class, null);
        // The logout empties preferences 001 and 002, starts LoginActivity and leaves
        // MainActivity.intrestart at 1.
        waitFor("the logout", () -> Utility.loadSavedPreferences(app(), "001").isEmpty());
        assertNotNull(nextStarted(LoginActivity.class));
        assertTrue(Utility.loadSavedPreferences(app(), "002").isEmpty());
        assertEquals(1, MainActivity.intrestart);
        // B5: the ping needs no session; the server keeps the device
        waitFor("initialLoad", () -> server.rows("device").stream().anyMatch(r -> "A".equals(r.get("device_type"))));
    }

    @Test
    public void shopHasATabPerCategoryAndOpensAProduct() {
        signIn("W000000001", "1111");
        MainActivity main = start(MainActivity.class, null);
        ShopFragment shop = tab(main, ShopFragment.class);
        View v = shop.getView();
        TabLayout tabs = v.findViewById(R.id.tabs);
        RecyclerView suggest = v.findViewById(R.id.recycleview_suggest);
        RecyclerView all = v.findViewById(R.id.recycle_view_new);
        // The wait needs all three tabs and both adapters, since they arrive separately.
        waitFor("category 1", () -> tabs.getTabCount() == 3 && all.getAdapter() != null && suggest.getAdapter() != null);
        // Category 1 has five products and two suggestions.
        assertEquals(5, all.getAdapter().getItemCount());
        assertEquals(2, suggest.getAdapter().getItemCount());
        // a quick switch: the reply for the category left behind is dropped
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        waitFor("category 2", () -> all.getAdapter().getItemCount() == 2 && suggest.getAdapter().getItemCount() == 1);
        FrameLayout scroll = v.findViewById(R.id.scrollView3);
        View spinner = v.findViewById(R.id.progressBar_shop);
        // The first refusal is with the server down; the second is past the last page. Neither
        // changes the two products, and the textView_product label stays hidden.
        withServerDown(() -> assertRefused(scroll, spinner));
        assertRefused(scroll, spinner);
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals(View.GONE, v.findViewById(R.id.textView_product).getVisibility());
        // Row 1 of category 2 is product 5, Soft Lotion.
        tap(all, 1);
        Intent i = nextStarted(ProductDetailNActivity.class);
        assertEquals("5", i.getStringExtra("003"));
        assertEquals("Soft Lotion", i.getStringExtra("keyNameProduct"));
    }
}
