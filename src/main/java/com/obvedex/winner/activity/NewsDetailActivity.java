/*
 * Shows one news item: its title in the toolbar, its pictures in a swipeable pager with a dot
 * indicator, and its HTML description in a WebView. onCreate reads the news id from the launching
 * intent, binds the views, and asks getResultApi for the page; the success callback fills every
 * part and stores the share link that the share menu item later uses.
 */
package com.obvedex.winner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.Adapter_top_home;
import com.obvedex.winner.callback.CallBackNewsPage;
import com.obvedex.winner.model.ModelNewsDetail;
import com.obvedex.winner.model.ModelNewsPage;
import com.obvedex.winner.utility.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class NewsDetailActivity extends BaseActivity {

    private String newsID = null;
    private ViewPager mViewPager = null;
    private WebView textViewDes = null;
    private String share_link = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras with the key "013"; without extras
        // getExtras() returns null and this line throws.
        newsID = getIntent().getExtras().getString("013");
        init();
        getNewsPage();
    }

    private void settingpage(ArrayList<String> pic){

        final Adapter_top_home adapter = new Adapter_top_home(NewsDetailActivity.this, pic,null);

        mViewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // setSnap(true) makes the indicator move only when a page settles rather than follow the
        // swipe.
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
    }

    private void init(){
        textViewDes = (WebView) findViewById(R.id.textView_des);
        textViewDes.setBackgroundColor(Color.TRANSPARENT);
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_share){
            // share_link stays null until the page request succeeds, so a tap before then passes
            // null.
            shareLink(share_link);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_news_detail;
    }

    /**
     * Starts with an empty toolbar title; onSuccess replaces it with the news title.
     */
    @Override
    protected String getTitleToolBar() {
        return "";
    }

    private void getNewsPage(){
        ModelNewsDetail newsDetail = new ModelNewsDetail();
        newsDetail.setUser_id(Utility.loadSavedPreferences(NewsDetailActivity.this, "002"));
        newsDetail.setToken_key(Utility.loadSavedPreferences(NewsDetailActivity.this, "001"));
        newsDetail.setNews_id(newsID);
        getResultApi().getNewsPage(newsDetail, new CallBackNewsPage() {
            @Override
            public void onSuccess(ModelNewsPage modelNewsPage) {
                setTitleToolbar(modelNewsPage.getTitle());
                Log.d("Pic",modelNewsPage.getPicture()+"PIC");
                settingpage(modelNewsPage.getPicture());
                share_link = modelNewsPage.getShare_link();
                // A null base URL renders the description as standalone HTML, so relative links
                // and images in it don't resolve against any site.
                textViewDes.loadDataWithBaseURL(null, modelNewsPage.getDescription(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFail(String msg) {
                Utility.ShowMsg(getApplicationContext(), msg);
            }
        });
    }

}
