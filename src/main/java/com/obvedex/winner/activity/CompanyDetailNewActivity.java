package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.fragment.CompanyDetailListFragment;

/**
 * Company information: the twin of MargetingDetailNewActivity hosting CompanyDetailListFragment.
 */
public class CompanyDetailNewActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margeting_detail_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        ((TextView) findViewById(R.id.toolbar_title)).setText("ข้อมูลบริษัท");
        toolbar.setNavigationOnClickListener(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, CompanyDetailListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
