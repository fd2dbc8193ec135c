package com.obvedex.winner;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.obvedex.winner.activity.*;
import com.obvedex.winner.timeline.activity.TimelinePostActivity;
import com.obvedex.winner.utility.Utility;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

public class H4TmpSmokeTest extends AppTest {
    @Before
    public void login() {
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE);
        LoginActivity a = start(LoginActivity.class, null);
        ((android.widget.EditText) a.findViewById(R.id.email)).setText("1");
        ((android.widget.EditText) a.findViewById(R.id.password)).setText("1111");
        click(a.findViewById(R.id.email_sign_in_button));
        waitFor("token", () -> !Utility.loadSavedPreferences(app(), "001").isEmpty());
        waitFor("main", () -> { Intent i = org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity(); return i != null; });
        System.out.println("H4 root " + a.isTaskRoot() + " next " + org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void productDetail() {
        ProductDetailNActivity a = start(ProductDetailNActivity.class, new Intent().putExtra("003", "1").putExtra("keyNameProduct", "Vita"));
        TabLayout t = a.findViewById(R.id.tabMenu);
        waitFor("tabs", () -> t.getTabCount() == 4);
        t.getTabAt(1).select(); waitFor("x", () -> true);
        t.getTabAt(2).select(); waitFor("x", () -> true);
        t.getTabAt(3).select(); waitFor("x", () -> true);
        RecyclerView rv = a.findViewById(R.id.recyclerView_video);
        System.out.println("H4 videos " + rv.getAdapter().getItemCount());
        t.getTabAt(0).select(); waitFor("x", () -> true);
        org.robolectric.fakes.RoboMenuItem mi = new org.robolectric.fakes.RoboMenuItem(R.id.action_favorite);
        a.onOptionsItemSelected(mi);
        waitFor("fav", () -> server.rows("fav").size() > 0);
        System.out.println("H4 fav rows " + server.rows("fav"));
    }

    @Test
    public void albums() {
        ProductAlbumPictureActivity a = start(ProductAlbumPictureActivity.class, new Intent().putExtra("album_id", "3").putExtra("keyProductId", "1"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor("pics", () -> rv.getAdapter().getItemCount() == 2);
        AlbumDetailActivity b = start(AlbumDetailActivity.class, new Intent().putExtra(AlbumDetailActivity.keyNewId, "3").putExtra("album_id", "1"));
        RecyclerView rv2 = b.findViewById(R.id.recyclerView);
        waitFor("pics2", () -> rv2.getAdapter().getItemCount() == 3);
        AlbumDetailActivity c = start(AlbumDetailActivity.class, new Intent().putExtra(AlbumDetailActivity.keyNewId, "3"));
        ArrayList<String> pics = new ArrayList<>(); pics.add("http://x/a.png");
        ProductFullScreenAlbumActivity f = start(ProductFullScreenAlbumActivity.class, new Intent().putExtra("Pic", pics).putExtra("position", 0).putExtra("key_id", "1"));
    }

    @Test
    public void others() {
        AttitudeActivity a = start(AttitudeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor("att", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        start(CompanyDetailNewActivity.class, null);
        start(WebViewActivity.class, new Intent().putExtra("009", "http://x/").putExtra("010", "Web"));
        start(ReadPDFActivity.class, new Intent().putExtra("005", "none.pdf").putExtra("010", "PDF").putExtra("02", ""));
        start(TimelinePostActivity.class, new Intent().putExtra("key_RoomId", "1").putExtra("keyRoomName", "Room"));
        ErrorActivity e = start(ErrorActivity.class, new Intent().putExtra("error", "boom"));
        click(e.findViewById(R.id.button_restart));
        Intent i = nextStarted(LoginActivity.class);
        assertEquals("boom", i.getStringExtra("error"));
        HelpActivity h = start(HelpActivity.class, null);
        System.out.println("H4 help title " + h.getSupportActionBar());
    }
}
