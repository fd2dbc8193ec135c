/*
 * Shows a training screen with a live-video thumbnail and a two-column grid of earlier training
 * videos, both loaded through GetResultApi using the same device and login fields. onCreateView
 * inflates the layout, builds the grid and requests the history list, and onViewCreated then
 * requests the live entry. The history callback stores the list in modelTrainHistoryList and binds
 * it to the grid, while the live callback passes its result to setDetail. Tapping a grid item, or
 * tapping the thumbnail while the entry is live, opens VideoViewActivity with values passed as
 * Bundle extras. A failed request changes nothing on screen.
 */
package com.obvedex.winner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.adapter.AdapterProductDetailVideo;
import com.obvedex.winner.api.GetResultApi;
import com.obvedex.winner.callback.CallBackTrainHistoryList;
import com.obvedex.winner.callback.CallBackTrainLive;
import com.obvedex.winner.model.ModelRequiredTrainHistoryList;
import com.obvedex.winner.model.ModelRequiredTrainLive;
import com.obvedex.winner.model.ModelTrainLive;
import com.obvedex.winner.model.ModelVideo;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

public class TrainFragment extends Fragment {
    /**
     * ----------------------------------------------------------------------------------------------------------------
     * object & variable
     * ----------------------------------------------------------------------------------------------------------------
     */
    private View view = null;
    /**
     * Live thumbnail; setDetail swaps both its image and its click listener on every non-null live
     * result.
     */
    private ImageView imageViewTrain = null;
    private RecyclerView recyclerView = null;
    /**
     * Null until the history request succeeds; item clicks index it by grid position, so it must
     * be the same list the adapter shows.
     */
    ArrayList<ModelVideo> modelTrainHistoryList = null;
    /**
     * One API helper per fragment, shared by the live and history requests.
     */
    private GetResultApi getResultApi = new GetResultApi();

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * life cycle
     * ----------------------------------------------------------------------------------------------------------------
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_train, container, false);

        //find view by id
        imageViewTrain = (ImageView) view.findViewById(R.id.imageView_train);

        // train history list
        setRecyclerView();

        //get train history
        getTrainHistoryList();

        // The inflated layout is also kept in the view field, which setRecyclerView reads, so
        // inflating must come first; the grid is set up before the history request so its callback
        // has a recyclerView to bind.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The live request starts here, after onCreateView has looked up imageViewTrain, which
     * setDetail writes to.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTrainLive();
    }

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * util
     * ----------------------------------------------------------------------------------------------------------------
     */
    private void setRecyclerView() {
        //find view by id
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_train_history_list);

        // let the enclosing view handle scrolling
        recyclerView.setNestedScrollingEnabled(false);

        // set layout manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two spans per row, so positions 0 and 1 share the first row and 2 and 3 the second.
        recyclerView.setLayoutManager(gridLayoutManager);

        // open the selected video on item click
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle data = new Bundle();
                        // Extras use plain string keys: "004" holds the tapped video's id and
                        // "007" the value "trainHistoryDetail", so the reading side must use these
                        // same keys.
                        data.putString("004", modelTrainHistoryList.get(position).getVideo_id());
                        data.putString("007", "trainHistoryDetail");
                        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                        if (data != null) {
                            intent.putExtras(data);
                        }
                        startActivity(intent);
                    }
                }));
    }


    /**************************************************** GET TRAIN LIVE ****************************************************/
    private void getTrainLive() {
        // Request fields are the Android ID, the MAC ID, device type "A", and the user id and
        // token read from saved preferences "002" and "001"; the history request builds the same
        // set.
        ModelRequiredTrainLive modelRequiredTrainLive = new ModelRequiredTrainLive();
        modelRequiredTrainLive.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredTrainLive.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredTrainLive.setDevice_type("A");

        modelRequiredTrainLive.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredTrainLive.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        getResultApi.getTrainLive(modelRequiredTrainLive, new CallBackTrainLive() {
            @Override
            public void onSuccess(ModelTrainLive modelTrainLive) {
                // A null result leaves the current thumbnail and listener as they are.
                if (modelTrainLive != null) {
                    setDetail(modelTrainLive);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Clears any pending Glide load on the thumbnail before starting a new one, so an older
     * request cannot later overwrite the new image.
     */
    private void setDetail(final ModelTrainLive modelTrainLive) {
        //set live thumbnail
        Glide.clear(imageViewTrain);
        // Without an attached activity the image load is skipped, but the click listener below is
        // still updated. The application context ties the load to the app's lifetime rather than
        // to this screen's.
        if (getActivity() != null) {
            Glide.with(getActivity().getApplicationContext())
                    .load(modelTrainLive.getVideo_thumbnail())
                    .centerCrop()
                    .placeholder(R.drawable.proload)
                    .error(R.drawable.proload)
                    .dontAnimate()
                    .into(imageViewTrain);
        }

        //clickable only while live
        if (modelTrainLive.getVideo_live().equalsIgnoreCase("1"))
            imageViewTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // Key "008" carries the live video's link, unlike history clicks, which send
                    // an id under "004".
                    data.putString("008", modelTrainLive.getVideo_link());
                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    if (data != null) {
                        intent.putExtras(data);
                    }
                    startActivity(intent);
                }
            });
        else
            imageViewTrain.setOnClickListener(null);
    }

    /********************************************* GET TRAIN HISTORY LIST *******************************************/
    private void getTrainHistoryList() {
        ModelRequiredTrainHistoryList modelRequiredTrainHistoryList = new ModelRequiredTrainHistoryList();
        modelRequiredTrainHistoryList.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredTrainHistoryList.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredTrainHistoryList.setDevice_type("A");

        modelRequiredTrainHistoryList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredTrainHistoryList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        getResultApi.getTrainHistoryList(modelRequiredTrainHistoryList, new CallBackTrainHistoryList() {
            @Override
            public void onSuccess(ArrayList<ModelVideo> modelTrainHistoryList) {
                // The list is stored before the adapter is built, so click positions and the
                // adapter refer to the same list.
                TrainFragment.this.modelTrainHistoryList = modelTrainHistoryList;
                recyclerView.setAdapter(new AdapterProductDetailVideo(getActivity(),
                        TrainFragment.this.modelTrainHistoryList));
            }

            // On failure the grid keeps whatever adapter it had; on first load it has none and
            // shows nothing.
            @Override
            public void onFail(String msg) {
            }
        });

    }
}
