/*
 * Shows a two-tab detail screen whose toolbar title comes from the launching intent and whose
 * content area switches between NewDetailFragment and AlbumNewDetailFragment. onCreate sets the
 * layout, then initData reads the title before initWidget needs it. initWidget builds the toolbar
 * with a back arrow, adds the two tabs, places the first fragment through initFragment, and only
 * then registers the tab listener. Each tab selection replaces the contentView container with a
 * newly created fragment for that position, so a fragment's state is not kept across switches. The
 * toolbar home button finishes the activity.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.fragment.AlbumNewDetailFragment;
import com.obvedex.winner.fragment.NewDetailFragment;

public class TabNewDetailActivity extends AppCompatActivity {

    public static final String keyNewList = "news_id";
    /**
     * Extra key whose string value becomes the toolbar title.
     */
    public static final String keyNameList = "keyNameList";

    private String home;
    private TextView titleText = null;
    private TabLayout tabMenu = null;
    private NewDetailFragment newDetailFragment = null; // ข้อมูลทั่วไป
    private AlbumNewDetailFragment albumNewDetailFragment = null; // อัลบั้ม
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Becomes true on the first onStart and stays true for the life of this instance.
     */
    private boolean isActivityCreated = false;
    Toolbar toolbar;
    /**
     * Starts at 0 and is updated on every tab selection.
     */
    private int selectTabPosition;
    private String nameNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_new_detail);
        // set data
        initData();
        // set Widget
        initWidget();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // nameNew stays null when the intent carries no extras.
            nameNew = bundle.getString(keyNameList);
        }


    }


    // onStart
    @Override
    protected void onStart() {
        super.onStart();
        if (!isActivityCreated) {
            isActivityCreated = true;
        }
    }

    // เตรียม Widget
    protected void initWidget() {


        // องค์ประกอบ toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar was just called with the layout's toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(nameNew);// ตั้งชื่อของ toolbar

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // เมนู
        tabMenu = (TabLayout) findViewById(R.id.tabMenu);
        String[] tabMenuTitle = {getString(R.string.coupon_title_shop), getString(R.string.coupon_title_online)};
        // Tabs are added in array order, so index 0 maps to the NewDetailFragment branch and index
        // 1 to the album branch of the listener.
        for (int i = 0; i < tabMenuTitle.length; i++) {
            if (i == selectTabPosition) {
                tabMenu.addTab(tabMenu.newTab().setText(tabMenuTitle[i]));
            } else {
                tabMenu.addTab(tabMenu.newTab().setText(tabMenuTitle[i]));
            }
        }


        // เพิ่ม fragment ให้ tab
        initFragment();

        // listen tab
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override

            public void onTabSelected(TabLayout.Tab tab) {
                fragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                // hide fragment
                setFragment(beginTransaction);
                // selected tab
                selectTabPosition = tabMenu.getSelectedTabPosition();
                // Re-applies the same title from tabMenuTitle to the newly selected tab.
                tabMenu.getTabAt(selectTabPosition).setText(tabMenuTitle[selectTabPosition]);
                // Picks the fragment by the tab's position; a new instance is built on every
                // selection, replacing whatever the container held.
                if (tab.getPosition() == 0) {
                    // ----------------------- ข้อมูลทั่วไป   -----------------------------------

                    NewDetailFragment fragment1 = NewDetailFragment.newInstance(); // ประกาศ fragment
                    TabNewDetailActivity.this.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.contentView, fragment1)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();


                } else if (tab.getPosition() == 1) {
                    // ----------------------- อัลบั้ม   -----------------------------------


                    AlbumNewDetailFragment fragment2 = AlbumNewDetailFragment.newInstance(); // ประกาศ fragment
                    TabNewDetailActivity.this.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentView, fragment2)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab only logs the stored position and leaves the content
                // unchanged.
                Log.d("onTabReselected", "" + selectTabPosition);
            }
        });

    }

    // เพิ่ม Fragment ให้ tab
    private void initFragment() {

        // replace, not add: after a recreation the restored fragment goes, so the content matches
        // the first tab, which is selected again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentView, NewDetailFragment.newInstance())
                .commit();

    }

    // ซ่อน fragment
    private void setFragment(FragmentTransaction fragmentTransaction) {

        // Each fragment field is hidden only when non-null, so hiding in the passed transaction
        // never dereferences null.
        if (newDetailFragment != null)
            fragmentTransaction.hide(newDetailFragment);
        if (albumNewDetailFragment != null)
            fragmentTransaction.hide(albumNewDetailFragment);

    }

    // set ปุ่ม back ของ toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes on the toolbar back arrow, then still returns the superclass result for
                // this item.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
