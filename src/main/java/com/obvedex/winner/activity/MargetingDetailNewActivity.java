/*
 * Shows a toolbar with a fixed title over a container that holds MargetingDetailListFragment, and
 * the navigation button acts as back.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.fragment.MargetingDetailListFragment;

public class MargetingDetailNewActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margeting_detail_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the action bar title leaves only the custom toolbar_title text visible.
        getSupportActionBar().setTitle(null);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.webview_title_plan);

        toolbar.setNavigationOnClickListener(this);

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, MargetingDetailListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
