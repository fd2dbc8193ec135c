/*
 * Shows one news item as a picture pager with a circle indicator and an HTML description, fetched
 * from the server by the news id found in the host activity's intent. onViewCreated runs initData,
 * initWidget and requestNewDetail in that order: first the id, then the views and empty adapter,
 * then the POST request whose success callback fills them. The callback appends each picture URL
 * to the shared pictures list and the adapter, and builds urlShare from the share link plus a
 * seconds timestamp. The share menu item sends urlShare as plain text. Tapping a picture opens the
 * full-screen album with the whole pictures list, the tapped index and the news id.
 */
package com.obvedex.winner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.NewsListFullScreenAlbumActivity;
import com.obvedex.winner.adapter.AdapterNewDetailPager;
import com.obvedex.winner.model.ModelNewDetailList;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDetailFragment extends Fragment {
    private static final int KEY_START = 2;

    private AdapterNewDetailPager adapterNewDetailPager = null;
    private WebView desView = null;

    private ViewPager viewPager = null;
    /**
     * Filled by the success callback and sent whole to the full-screen album. The same list object
     * is also handed to the model for each picture.
     */
    private ArrayList<String> pictures = new ArrayList<String>();
    private CirclePageIndicator pageIndicator = null;
    private RelativeLayout relativeLayout;
    private ProgressBar progressBarLoad;
    private String newsId;
    private ShareActionProvider shareActionProvider;
    /**
     * Stays null until a response with error "0" arrives, so a share before then carries null as
     * its text.
     */
    private String urlShare = null;

    public static NewDetailFragment newInstance() {
        NewDetailFragment fragment = new NewDetailFragment();
        return fragment;
    }

    public NewDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Required for onCreateOptionsMenu to be called, so the share item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_detail, container, false);
    }

    /**
     * The order matters: newsId must be read before the request posts it, and the views and
     * adapter must exist before the callback writes to them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initWidget(view);
        requestNewDetail();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the id from the host activity's intent extras, not from the fragment arguments. With
     * no extras, newsId stays null and is posted as such.
     */
    private void initData() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            newsId = bundle.getString("news_id");
        }
    }

    private void initWidget(View view) {
        desView = (WebView) view.findViewById(R.id.descriptionLabel);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        progressBarLoad = (ProgressBar) view.findViewById(R.id.progressBarLoad);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The adapter is set on the pager before setViewPager, because CirclePageIndicator throws
        // if the pager has no adapter yet.
        adapterNewDetailPager = new AdapterNewDetailPager(getActivity());
        viewPager.setAdapter(adapterNewDetailPager);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setSnap(true);
        // Stays visible until a response with error "0" hides it.
        progressBarLoad.setVisibility(View.VISIBLE);

    }

    private void requestNewDetail() {
        // action click
        adapterNewDetailPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.picImage) {
                    Intent intent = new Intent(getActivity(),
                            NewsListFullScreenAlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped image's tag holds its page index and is unboxed here, so the
                    // adapter must tag each image with an Integer.
                    int position = (int) v.getTag();
                    // The whole list goes in as a Serializable under "Pic", so the album can page
                    // through every picture from the tapped one.
                    bundle.putSerializable("Pic", pictures);

                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    intent.putExtra("key_id", newsId);
                    startActivity(intent);

                }

            }
        });

        String url = "https://api.example/public/index.php";
        Connection connection = new Connection(url);
        // If Utility.getDeviceID returns null, the literal "Android Id" is sent instead. The
        // lookup is called twice, once for the test and once for the value.
        connection.addPostData("android_id",
                Utility.getDeviceID(getActivity()) == null ? "Android Id"
                        : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id",
                Utility.getMacID(getActivity()));
        connection.addPostData("function", "newsDetail");
        // user_id and token_key are the values saved in preferences under "002" and "001".
        connection.addPostData("user_id",
                Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key",
                Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("news_id", newsId);


        connection
                .setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Expects a JSON object with error, message and result. The UI is filled
                        // only when error equals "0", ignoring case. A missing key or wrong type
                        // throws JSONException, which is printed and leaves the progress bar
                        // showing.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String error = jsonObject.getString("error");
                            String message = jsonObject.getString("message");
                            if (error.equalsIgnoreCase("0")) {
                                progressBarLoad.setVisibility(View.GONE);
                                JSONObject jsonResult = jsonObject.getJSONObject("result");
                                ModelNewDetailList modelNewDetailList = new ModelNewDetailList();
                                modelNewDetailList.setNewsId(jsonResult.getString("news_id"));
                                modelNewDetailList.setTitle(jsonResult.getString("title"));
                                modelNewDetailList.setDescription(jsonResult.getString("description"));
                                modelNewDetailList.setShareLink(jsonResult.getString("share_link"));

                                JSONArray jsonArray = jsonResult.getJSONArray("picture");
                                // The same model object is added to the adapter once per picture,
                                // after the URL is appended. Three URLs therefore give three
                                // adapter items that all share one model whose picture list holds
                                // all three URLs.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    pictures.add(jsonArray.getString(i));
                                    modelNewDetailList.setPicture(pictures);
                                    adapterNewDetailPager.addItem(modelNewDetailList);
                                }
                                // Unix time in whole seconds. It is appended to share_link exactly
                                // as it is, with no separator added.
                                String ts = String.valueOf(System.currentTimeMillis() / 1000);

                                urlShare = modelNewDetailList.getShareLink() + ts;
                                Log.d("URLShare123", urlShare);


                                // An empty description hides the whole description block.
                                // Otherwise the HTML is rendered with no base URL, so relative
                                // links in it have nothing to resolve against.
                                if (modelNewDetailList.getDescription() == null || modelNewDetailList.getDescription().equalsIgnoreCase("") || modelNewDetailList.getDescription().isEmpty()) {
                                    relativeLayout.setVisibility(View.GONE);

                                } else {
                                    desView.loadDataWithBaseURL(null, modelNewDetailList.getDescription(), "text/html", "UTF-8", null);
                                }

                            }
                            // Runs whether or not error was "0", so the pager refreshes even when
                            // nothing was added.
                            adapterNewDetailPager.notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLostConnection() {
                        // Connection errors can arrive after the fragment has been detached, when
                        // getActivity() is null, so the message is shown only while it is still
                        // attached.
                        if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
                    }

                    @Override
                    public void onUnreachHost() {
                        if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
                    }
                });
        connection.execute(getActivity());

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                ShareImage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    /**
     * Sends urlShare as plain text through ACTION_SEND. It is wrapped in a chooser so the user
     * picks the target app each time.
     */
    public void ShareImage() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlShare);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check My Image ");
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }


}
