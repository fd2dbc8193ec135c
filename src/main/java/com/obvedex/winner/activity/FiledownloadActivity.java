/*
 * Lists video files saved under "WinnerWideWord" on external storage and plays a tapped one in
 * VideoViewActivity. On the first onResume it keeps only files that have a JSON detail string
 * saved in preferences under "019" plus the file name, shows an empty-state text when none remain,
 * and builds the list. Tapping a row parses that stored JSON into a ModelProductVideoDetail and
 * passes it Parceler-wrapped. The isActivityCreated flag separates the first resume from later
 * ones; a later resume with "019" set calls delete on the folder, clears the list and recreates
 * the activity, whose new instance starts with the flag false and runs the first-resume path
 * again.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterFileAll;
import com.obvedex.winner.model.ModelProductVideoDetail;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class FiledownloadActivity extends BaseActivity {
    private RecyclerView recyclerView = null;
    private ArrayList<File> files = null;
    private String share_link = null;
    /**
     * Set on the first resume of this instance; recreate() builds a new instance, so the flag
     * starts false again there.
     */
    private boolean isActivityCreated = false;
    private AdapterFileAll adapterFileAll = null;
    private String VideoURLDownload;
    private TextView textView_product_su2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
    public void init (){
        textView_product_su2 = (TextView) findViewById(R.id.textView_product_su2);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the empty-state text view is looked up before either branch
        // uses it.
        init();
        if (!isActivityCreated) {
            isActivityCreated = true;
            // The plain "019" preference gates the listing: without it no files are read and no
            // adapter is attached.
            final String json = Utility.loadSavedPreferences(this, "019");
            if (json != null) {
                files = FileService.getListFiles(new File(FileService.sd + "/WinnerWideWord"));
               // Removal is in place, so i steps back one to recheck the element that shifted into
               // slot i; with [a, b, c] and a lacking details, a is removed, i goes to -1 and then
               // 0, and b is checked next.
               for (int i = 0; i < files.size(); i++) {
                   String path = files.get(i).getPath();
                   // The name is the text after the last '/', e.g. "/x/WinnerWideWord/clip.mp4"
                   // gives "clip.mp4", which is appended to "019" to form the detail key.
                   String fileName = path.substring(path.lastIndexOf('/') + 1, path.length());
                   String pathJson = Utility.loadSavedPreferences(this, "019" + fileName);
                   if (pathJson == null || pathJson.isEmpty()) {
                       files.remove(i);
                       i = i - 1;
                   }
               }
                // Counts the files left after the filter, so files without details count as none.
                if (files.size() == 0)  {
                    textView_product_su2.setVisibility(View.VISIBLE);
                }
               Log.d("onResume: ", json);
               // Each call adds another touch listener, so it is only reached on the first-resume
               // path.
               setRecyclerView();
               // The adapter shares the filtered files list, so row positions match indexes into
               // files in the click handler.
               adapterFileAll = new AdapterFileAll(FiledownloadActivity.this, files);
               recyclerView.setAdapter(adapterFileAll);
           } else {
               Log.d("onResume: ", json);
                files.clear();
            }
        } else {
            // Later resumes hide the empty-state text before deciding whether to rebuild.
            textView_product_su2.setVisibility(View.GONE);
            String json = Utility.loadSavedPreferences(FiledownloadActivity.this, "019");
            if (json != null) {
                File dir = new File(FileService.sd + "/WinnerWideWord");
                Log.d("onResume: ", "onResume: fffff");
                dir.delete();
                files.clear();
                recreate();
            } else {
                adapterFileAll.notifyDataSetChanged();
            }
        }
    }


    private void checkData(String json) {
        if (json != null) {
            setRecyclerView();
        }
    }

    private void setRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_news);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Log.d("onItemClick: ", "" + position);
                        // position indexes the same filtered list the adapter shows, and the
                        // detail key is rebuilt from the file name the same way as in onResume.
                        String path = files.get(position).getPath();
                        String fileName = path.substring(path.lastIndexOf('/') + 1, path.length());
                        String json = Utility.loadSavedPreferences(FiledownloadActivity.this, "019" + fileName);
                        // getProductVideoDetail returns null when the stored text cannot be
                        // parsed.
                        ModelProductVideoDetail modelProductVideoDetail = getProductVideoDetail(json);
                        Bundle data = new Bundle();
                        data.putParcelable("017", Parcels.wrap(modelProductVideoDetail));
                        startActivityFromActivity(VideoViewActivity.class, data);
                    }
                })
        );
    }

    /**
     * Builds a new model holding the same eight values as response, copied field by field.
     */
    private ModelProductVideoDetail getProductFileVideoDetail(ModelProductVideoDetail response) {
        ModelProductVideoDetail modelProductVideoDetail = new ModelProductVideoDetail();
        modelProductVideoDetail.setVideo_id(response.getVideo_id());
        modelProductVideoDetail.setVideo_name(response.getVideo_name());
        modelProductVideoDetail.setVideo_thumbnail(response.getVideo_thumbnail());
        modelProductVideoDetail.setVideo_date(response.getVideo_date());
        modelProductVideoDetail.setVideo_description(response.getVideo_description());
        modelProductVideoDetail.setVideo_link(response.getVideo_link());
        modelProductVideoDetail.setVideo_link_download(response.getVideo_link_download());
        modelProductVideoDetail.setShare_link(response.getShare_link());
        return modelProductVideoDetail;
    }

    /**
     * Every one of the eight keys must be present; a missing key or malformed text returns null
     * rather than a partly filled model. The download link is read from the key
     * "video_download_link".
     */
    private ModelProductVideoDetail getProductVideoDetail(String response) {
        ModelProductVideoDetail modelProductVideoDetail = null;
        JSONObject jsonObject = null;
        Log.d("getProductVideoDetail", response);
        try {
            jsonObject = new JSONObject(response);
            modelProductVideoDetail = new ModelProductVideoDetail();
            modelProductVideoDetail.setVideo_id(jsonObject.getString("video_id"));
            modelProductVideoDetail.setVideo_name(jsonObject.getString("video_name"));
            modelProductVideoDetail.setVideo_thumbnail(jsonObject.getString("video_thumbnail"));
            modelProductVideoDetail.setVideo_date(jsonObject.getString("video_date"));
            modelProductVideoDetail.setVideo_description(jsonObject.getString("video_description"));
            modelProductVideoDetail.setVideo_link(jsonObject.getString("video_link"));
            modelProductVideoDetail.setVideo_link_download(jsonObject.getString("video_download_link"));

            modelProductVideoDetail.setShare_link(jsonObject.getString("share_link"));
        } catch (JSONException e) {
            modelProductVideoDetail = null;
        }
        return modelProductVideoDetail;
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_filedownload;
    }

    @Override
    protected String getTitleToolBar() {
        return "วิดีโอออฟไลน์";
    }
}
