package com.obvedex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.timeline.activity.TimelinePostActivity;
import com.obvedex.winner.timeline.fragment.RoomTimelineFragment;

import org.junit.Before;
import org.junit.Test;

/** D1-D8: the timeline tab, a room's feed and its overlays, against the stand-in server. */
public class TimelineTest extends AppTest {

    @Before
    public void session() {
        signIn("W000000001", "1111");
    }

    /** The row at an adapter position, after a layout pass that shows it. */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void roomGridReloadsAfterAFailureAndOpensTheTappedRoom() {
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String up = System.getProperty("winner.server");
        System.setProperty("winner.server", "http://127.0.0.1:1");
        tabs.getTabAt(2).select();
        loop();
        RoomTimelineFragment rooms = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomTimelineFragment) rooms = (RoomTimelineFragment) f;
        }
        View root = rooms.getView();
        TextView alert = root.findViewById(R.id.alertLabel);
        waitFor("the failure", () -> alert.getVisibility() == View.VISIBLE);
        System.setProperty("winner.server", up);
        assertEquals("เซิฟเวอร์มีปัญหาของอภัยความไม่สะดวก", alert.getText().toString());
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        assertEquals(0, grid.getAdapter().getItemCount());

        click(root.findViewById(R.id.reloadBox));
        waitFor("the rooms", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, root.findViewById(R.id.relativeLayoutNotNet).getVisibility());
        View second = row(grid, 1);
        assertEquals("Leaders", ((TextView) second.findViewById(R.id.roomNameLabel)).getText().toString());
        click(second.findViewById(R.id.linearLayout));
        Intent open = nextStarted(TimelinePostActivity.class);
        assertNotNull(open);
        assertEquals("2", open.getStringExtra("key_RoomId"));
        assertEquals("Leaders", open.getStringExtra("keyRoomName"));
    }
}
