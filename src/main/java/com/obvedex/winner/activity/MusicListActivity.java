/*
 * Minimal BaseActivity screen that supplies only the activity_music_list layout and an empty
 * toolbar title.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;

import com.obvedex.winner.R;

public class MusicListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_music_list;
    }

    @Override
    protected String getTitleToolBar() {
        return "";
    }

}
