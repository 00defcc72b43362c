/*
 * Shows one web page inside a data-binding layout: the toolbar title and the URL come from the
 * "title" and "url" intent extras, and the toolbar's up button closes the activity. The WebView
 * runs JavaScript, zooms and bypasses the cache.
 */
package com.obnerio.net.decibelmeter.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.main.binding.ActivityWebBinding;
import app.util.StatusBarUtils;

import com.obnerio.net.decibelmeter.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebActivity extends AppCompatActivity {
    public ActivityWebBinding activityWebBinding;

    public final void showPage(String title, String url) {
        activityWebBinding.tvTitle.setText(title);
        activityWebBinding.webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        // Only set once onCreate has called setSupportActionBar, so this must run after that call.
        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        final WebSettings setting = activityWebBinding.webView.getSettings();
        setting.setJavaScriptEnabled(true);// JS
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // Used only for pages that declare no charset of their own.
        setting.setDefaultTextEncodingName("GBK");
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        // Every load goes to the network instead of reusing cached copies.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinned at 100 so the system font size setting does not rescale the page.
        setting.setTextZoom(100);
        // The mixed content setting exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWebBinding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        StatusBarUtils.helper.applyStatusBarStyle(this, R.color.white, true);
        // Cleared before the toolbar becomes the action bar so it shows no label of its own;
        // tvTitle shows the title instead.
        activityWebBinding.toolBar.setTitle("");
        setSupportActionBar(activityWebBinding.toolBar);
        configureWebView();
        final String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so a bare launch shows no title and loads an
        // empty URL.
        showPage(title == null ? "" : title, url == null ? "" : url);
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu,
                menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item counts as handled; only the home (up) item does anything.
        return true;
    }
}
