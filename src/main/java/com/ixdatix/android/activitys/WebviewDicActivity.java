/*
 * Gives the base class its layout id through getContentViewId. onCreate then sets up back
 * navigation and the title, and loads one URL built from the intent extras into the WebView.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdatix.android.R;
import com.ixdatix.android.http.retrofit.RequestConstants;

/**
 * Info page opened from the home tiles: shows the server's dictionary page for the extra "type"
 * ("1" to "4") under the extra "title". Links open inside the same WebView.
 */
public class WebviewDicActivity extends BaseAppCompatActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_dic_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes an empty title rather than null.
        setTitle(title == null ? "" : title);
        WebView webView = (WebView) findViewById(R.id.wv_dic);
        // A plain WebViewClient keeps link taps inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The type extra is appended as it is, so if the extra is missing the query reads
        // type=null.
        webView.loadUrl(RequestConstants.BASE_HOST + "/trainapi/app/dic?type=" + getIntent().getStringExtra("type"));
    }
}
