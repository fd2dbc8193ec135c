/*
 * Hosts TestUserFragment in contentContainer beneath a toolbar that shows a fixed title in its own
 * TextView; the toolbar's navigation click finishes the activity.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.fragment.TestUserFragment;

public class TestUserActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView toolbarTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Clears the built-in action bar title so only the toolbar_title text shows.
        getSupportActionBar().setTitle(null);


        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("ผู้ใช้ทดลอง");


        // This activity is the listener, and onClick finishes no matter which view was clicked.
        toolbar.setNavigationOnClickListener(this);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentContainer, TestUserFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
