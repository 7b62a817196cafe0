/*
 * Builds the whole screen from one WebView made in code, so no layout file is involved.
 * setBarLightStyle runs before setContentView, and the page starts loading once the view is set.
 */
package com.zalbetro.fperiod.News;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * The privacy page that the settings footer opens: shows MZConfig's privacy link.
 */
public class NewsActivity extends MZBaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(MZConfig.shareMZConfig(null).privacyLink);
    }
}
