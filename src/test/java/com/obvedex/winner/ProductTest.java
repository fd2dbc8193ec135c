/*
 * Drives the product detail screen, its full-screen and album picture screens and the favourites
 * list under Robolectric against the AppTest server, checking what each screen shows and which
 * intent it starts next. The detail helper signs in as the first user and returns only once the
 * screen is loaded, so every detail test starts from the same state. Favourites live in two stores
 * that the tests check separately: fav reads the server's fav table for user id "1", and realmRows
 * counts local Realm rows for a product.
 */
package com.obvedex.winner;

import static com.obvedex.winner.HomeShopTest.rows;
import static com.obvedex.winner.HomeShopTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvedex.winner.activity.FavoriteActivity;
import com.obvedex.winner.activity.PhotoViewProductAlbumPictureActivity;
import com.obvedex.winner.activity.ProductAlbumPictureActivity;
import com.obvedex.winner.activity.ProductDetailNActivity;
import com.obvedex.winner.activity.ProductFullScreenAlbumActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.model.ModelRealmProductUrl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import io.realm.Realm;

/** E1-E3 (product detail, its pictures and albums) and F6 (favourite products). */
public class ProductTest extends AppTest {

    /**
     * Signs in, then passes the product id under "003" and the name under "keyNameProduct". The
     * wait needs both four tabs and titleLabel1, because the tests go on to select tabs 1 to 3 and
     * read the price label.
     */
    private static ProductDetailNActivity detail(String id, String name) {
        signIn("W000000001", "1111");
        ProductDetailNActivity a = start(ProductDetailNActivity.class,
                new Intent().putExtra("003", id).putExtra("keyNameProduct", name));
        TabLayout tabs = a.findViewById(R.id.tabMenu);
        waitFor("the detail", () -> tabs.getTabCount() == 4 && a.findViewById(R.id.titleLabel1) != null);
        return a;
    }

    /**
     * True only when one row matches both user_id "1" and the product. Calling "1".equals keeps a
     * row without user_id from throwing, but product itself must not be null.
     */
    private static boolean fav(String product) {
        for (Map<String, String> r : server.rows("fav")) {
            if ("1".equals(r.get("user_id")) && product.equals(r.get("product_id"))) return true;
        }
        return false;
    }

    /**
     * The size is read while the default instance is open and before close, since Realm results
     * cannot be used after their instance is closed. Closing keeps one instance from being left
     * open for each check.
     */
    private static long realmRows(String product) {
        Realm realm = Realm.getDefaultInstance();
        long n = realm.where(ModelRealmProductUrl.class).equalTo("newId", product).findAll().size();
        realm.close();
        return n;
    }

    @Test
    public void detailShowsInfoCasesAlbumsAndVideos() {
        ProductDetailNActivity a = detail("1", "Vita Plus");
        // The expected price text is built from the same product_detail_price resource with "590",
        // so a wording change in that resource does not break the test.
        assertEquals(a.getString(R.string.product_detail_price, "590"), ((TextView) a.findViewById(R.id.titleLabel1)).getText().toString());
        assertEquals("Vita Plus", ((TextView) a.findViewById(R.id.textView_name)).getText().toString());
        ViewPager pictures = a.findViewById(R.id.pager);
        assertEquals(2, pictures.getAdapter().getCount());
        // Tapping the first of the two pager pictures must hand the whole list to the full-screen
        // album, together with the product id under "key_id".
        click(pictures.getChildAt(0).findViewById(R.id.imageView));
        Intent full = nextStarted(ProductFullScreenAlbumActivity.class);
        assertEquals(2, ((ArrayList<?>) full.getSerializableExtra("Pic")).size());
        assertEquals("1", full.getStringExtra("key_id"));

        TabLayout tabs = a.findViewById(R.id.tabMenu);
        tabs.getTabAt(1).select();
        // loop runs the pending main-looper work, so the second tab's pager exists before its
        // adapter is read.
        loop();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.container)).getAdapter().getCount());

        tabs.getTabAt(2).select();
        loop();
        RecyclerView albums = a.findViewById(R.id.recycleView_productDetail_case);
        // Albums arrive from the server after the tab is shown, so the test waits for the count
        // rather than asserting it; the single album has id "3".
        waitFor("the albums", () -> rows(albums) == 1);
        click(albums.getChildAt(0).findViewById(R.id.cardView));
        Intent album = nextStarted(ProductAlbumPictureActivity.class);
        assertEquals("3", album.getStringExtra("album_id"));
        assertEquals("1", album.getStringExtra("keyProductId"));

        tabs.getTabAt(3).select();
        loop();
        RecyclerView videos = a.findViewById(R.id.recyclerView_video);
        // Unlike the albums, the video list is asserted straight after loop, so it must already be
        // filled by the time the tab has been drawn.
        assertEquals(1, rows(videos));
        tap(videos, 0);
        Intent video = nextStarted(VideoViewActivity.class);
        // The player gets the product id under "004" and the source tag "productVideoDetail" under
        // "007".
        assertEquals("1", video.getStringExtra("004"));
        assertEquals("productVideoDetail", video.getStringExtra("007"));
    }

    @Test
    public void casesTabSurvivesRecreationAndALateAlbumFailureIsDropped() throws Exception {
        ((TabLayout) detail("1", "Vita Plus").findViewById(R.id.tabMenu)).getTabAt(1).select();
        loop();
        // Recreation replaces the activity, so the tabs are looked up again on the new instance
        // and the test waits for all four before the album tab is selected inside
        // leaveBeforeTheFailure.
        TabLayout tabs = ((ProductDetailNActivity) last.recreate().get()).findViewById(R.id.tabMenu);
        waitFor("the detail again", () -> tabs.getTabCount() == 4);
        leaveBeforeTheFailure(() -> tabs.getTabAt(2).select());
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        ProductDetailNActivity a = detail("2", "Fiber Max");
        // Product "2" starts without a server favourite, so the first menu click has to add it.
        assertFalse(fav("2"));
        shadowOf(a).clickMenuItem(R.id.action_favorite);
        android.view.MenuItem star = ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        // The star's icon is swapped once the server answers, so waiting for the icon's source
        // drawable also covers the round trip before the fav row is checked.
        waitFor("the filled star", () -> shadowOf(star.getIcon()).getCreatedFromResId() == R.drawable.ic_star_yellow_500_36dp);
        assertTrue(fav("2"));
        shadowOf(a).clickMenuItem(R.id.action_favorite);
        // Removal is asynchronous too, so this waits until the row is gone.
        waitFor("the removal", () -> !fav("2"));
    }

    @Test
    public void fullScreenPicturesSwipeShareSaveAndFavourite() {
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(server.base() + "/files/product1_1.png", server.base() + "/files/product1_2.png"));
        ProductFullScreenAlbumActivity a = start(ProductFullScreenAlbumActivity.class,
                new Intent().putExtra("Pic", pics).putExtra("position", 0).putExtra("key_id", "1"));
        // In the full-screen album, starring stores a Realm row for key_id "1", and the button's
        // tag records the star drawable it now shows.
        click(a.findViewById(R.id.imageButton_favorite));
        assertEquals(1, realmRows("1"));
        assertEquals(R.drawable.ic_star_yellow_500_36dp, a.findViewById(R.id.imageButton_favorite).getTag());

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        loop();
        // After moving to picture 1 the tag is the border star again, so the starred state belongs
        // to each picture rather than to the product.
        assertEquals(R.drawable.ic_star_border_white_36dp, a.findViewById(R.id.imageButton_favorite).getTag());
        click(a.findViewById(R.id.imageButton_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share starts a chooser; its wrapped intent carries the URL of the picture currently
        // shown, here index 1.
        assertEquals(pics.get(1), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(a.findViewById(R.id.imageButton_save));
        // Saving counts as done once the content resolver has recorded an insert into the external
        // images table.
        waitFor("the saved picture", () -> shadowOf(a.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }

    @Test
    public void albumPictureFavouritesMakeTheFavouritesAlbum() {
        signIn("W000000001", "1111");
        ProductAlbumPictureActivity album = start(ProductAlbumPictureActivity.class,
                new Intent().putExtra("album_id", "3").putExtra("keyProductId", "1"));
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        waitFor("the pictures", () -> rows(grid) == 2);
        // The second of the two pictures is opened; its photo intent carries "1" under KeyRemove.
        click(grid.getChildAt(1).findViewById(R.id.cardView));
        Intent open = nextStarted(PhotoViewProductAlbumPictureActivity.class);
        assertEquals("1", open.getStringExtra("KeyRemove"));
        PhotoViewProductAlbumPictureActivity photo = start(PhotoViewProductAlbumPictureActivity.class, open);
        click(photo.findViewById(R.id.imageButton_favorite));
        photo.onBackPressed();
        // Leaving with back after starring reports RESULT_OK, and the star has added one Realm row
        // for product "1".
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(1, realmRows("1"));

        // the favourites pseudo-album heads the product's albums; unstarring its last picture empties it
        ProductDetailNActivity a = detail("1", "Vita Plus");
        ((TabLayout) a.findViewById(R.id.tabMenu)).getTabAt(2).select();
        loop();
        RecyclerView albums = a.findViewById(R.id.recycleView_productDetail_case);
        // With a starred picture stored, the product now lists two albums instead of the one seen
        // in the detail test.
        waitFor("the albums", () -> rows(albums) == 2);
        assertEquals("รายการโปรด", ((TextView) albums.getChildAt(0).findViewById(R.id.nameLabel)).getText().toString());
        click(albums.getChildAt(0).findViewById(R.id.cardView));
        ProductAlbumPictureActivity favourites = start(ProductAlbumPictureActivity.class, nextStarted(ProductAlbumPictureActivity.class));
        RecyclerView favGrid = favourites.findViewById(R.id.recyclerView);
        // The favourites album holds exactly the one picture starred above, and there its
        // KeyRemove is "2".
        assertEquals(1, rows(favGrid));
        click(favGrid.getChildAt(0).findViewById(R.id.cardView));
        Intent again = nextStarted(PhotoViewProductAlbumPictureActivity.class);
        assertEquals("2", again.getStringExtra("KeyRemove"));
        PhotoViewProductAlbumPictureActivity photo2 = start(PhotoViewProductAlbumPictureActivity.class, again);
        click(photo2.findViewById(R.id.imageButton_favorite));
        // Unstarring from the favourites album finishes the photo screen at once with RESULT_OK
        // and brings the Realm count from 1 back to 0.
        assertTrue(photo2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo2).getResultCode());
        assertEquals(0, realmRows("1"));
    }

    @Test
    public void favouriteListOpensTheProduct() {
        signIn("W000000001", "1111");
        FavoriteActivity a = start(FavoriteActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recycleview);
        // User 1's server favourites give one row; tapping its image must open detail for product
        // "4" with its name.
        waitFor("the favourites", () -> rows(list) == 1);
        click(list.getChildAt(0).findViewById(R.id.imageView_product));
        Intent i = nextStarted(ProductDetailNActivity.class);
        assertNotNull(i);
        assertEquals("4", i.getStringExtra("003"));
        assertEquals("Glow Serum", i.getStringExtra("keyNameProduct"));
    }
}
