package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterAttitude;
import com.obvedex.winner.callback.CallBackAttitude;
import com.obvedex.winner.fragment.AttitudeDetailListFragment;
import com.obvedex.winner.model.ModelAttitude;
import com.obvedex.winner.model.ModelRequiredAttitude;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

/**
 * Attitude list (all categories). A row opens AttitudeDetailListFragment in
 * contentContainer over the list; Back returns to the list.
 */
public class AttitudeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ArrayList<ModelAttitude> attitudes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, AttitudeDetailListFragment.newInstance(attitudes.get(position).getAttitude_id()))
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        }));
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                recyclerView.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        ModelRequiredAttitude request = new ModelRequiredAttitude();
        request.setUser_id(Utility.loadSavedPreferences(this, "002"));
        request.setToken_key(Utility.loadSavedPreferences(this, "001"));
        request.setCat_id("0");
        getResultApi().getAttitude(request, new CallBackAttitude() {
            @Override
            public void onSuccess(ArrayList<ModelAttitude> modelAttitudes) {
                attitudes = modelAttitudes;
                recyclerView.setAdapter(new AdapterAttitude(AttitudeActivity.this, attitudes));
            }

            @Override
            public void onFail(String messages) {
                Utility.ShowMsg(AttitudeActivity.this, messages);
            }
        });
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_attitude;
    }

    @Override
    protected String getTitleToolBar() {
        return getString(R.string.title_activity_attitude);
    }
}
