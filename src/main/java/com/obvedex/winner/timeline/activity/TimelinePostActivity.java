package com.obvedex.winner.timeline.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvedex.winner.R;
import com.obvedex.winner.timeline.fragment.PostListTimeLineFragment;

/**
 * Posts of one room (extras "key_RoomId", "keyRoomName"). PostListTimeLineFragment is the base of
 * contentContainer; comments, report, new post and full-screen pictures are added on top of it
 * with the back stack. Activity results reach the fragments that asked
 * for them (not overridden).
 */
public class TimelinePostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_post);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, PostListTimeLineFragment.newInstance(
                            getIntent().getStringExtra(PostListTimeLineFragment.keyRoomId),
                            getIntent().getStringExtra(PostListTimeLineFragment.keyRoomName)))
                    .commit();
        }
    }
}
