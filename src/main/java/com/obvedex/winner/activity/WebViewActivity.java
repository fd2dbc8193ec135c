/*
 * Loads the link from an intent extra into a WebView with JavaScript enabled.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvedex.winner.R;

/**
 * Shows the link of extra "009" with the title of extra "010".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String link = getIntent().getStringExtra("009");
        // With no link, the view stays blank.
        if (link != null) {
            webView.loadUrl(link);
        }
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String getTitleToolBar() {
        return getIntent().getStringExtra("010");
    }
}
