/*
 * Shows a list of either news items or music items that arrive as Parceler-wrapped lists in the
 * launching intent, and opens a detail screen for the tapped row. onCreate first builds the
 * RecyclerView and its touch listener, then unwraps both lists and hands them to one adapter. The
 * listener reads the same two fields at tap time, so whether the news list is null decides if a
 * tap goes to NewsDetailActivity or VideoViewActivity.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterCompanyPageNews;
import com.obvedex.winner.model.ModelMusicList;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.parceler.Parcels;

public class CompanyPageNewsActivity extends BaseActivity {
    private RecyclerView recyclerView = null;
    private ArrayList<ModelNews> modelCompanyPageNewses = null;
    private ArrayList<ModelMusicList> modelMusicLists = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is set up before the lists are unwrapped; this works because the click
        // listener reads the fields only when a row is tapped.
        setRecyclerView();
        Bundle data = getIntent().getExtras();
        // The catch swallows a NullPointerException, for example when the intent carries no
        // extras; the list is then left without an adapter and shows nothing.
        try {
            modelCompanyPageNewses = Parcels.unwrap(data.getParcelable("006"));
            modelMusicLists = Parcels.unwrap(data.getParcelable("014"));

            // A music list replaces the default title from getTitleToolBar.
            if (modelMusicLists != null) {
                setTitleToolbar("เพลงบริษัท");
            }

            AdapterCompanyPageNews adapterCompanyPageNews = new AdapterCompanyPageNews(this, modelCompanyPageNewses, modelMusicLists);
            recyclerView.setAdapter(adapterCompanyPageNews);
        } catch (NullPointerException e) {  }




    }

    private void setRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_news);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Bundle data = new Bundle();
                        try {
                            // When the news list is null, get() throws here and the catch fills
                            // the bundle from the music list at the same position instead, so the
                            // preference write below only happens for news rows.
                            data.putString("013" , modelCompanyPageNewses.get(position).getNews_id());
                            Utility.savePreferences(CompanyPageNewsActivity.this, "012" + modelCompanyPageNewses.get(position).getNews_id(), modelCompanyPageNewses.get(position).getNews_id() + "");
                        } catch (NullPointerException ex) {
                            data.putString("015", modelMusicLists.get(position).getMusic_id());
                            data.putString("007", "productVideoDetail");
                        }

                        // The same null check picks the target: no news list means the music id
                        // and "productVideoDetail" go to VideoViewActivity, otherwise the news id
                        // goes to NewsDetailActivity.
                        startActivityFromActivity(modelCompanyPageNewses == null ? VideoViewActivity.class : NewsDetailActivity.class, data);
                    }
                })
        );
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_company_page_news;
    }

    @Override
    protected String getTitleToolBar() {
        return getResources().getString(R.string.title_activity_company_news);
    }
}
