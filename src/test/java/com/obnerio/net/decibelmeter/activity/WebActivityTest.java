/*
 * Drives WebActivity under Robolectric twice. The first run passes a title and URL as extras and
 * checks the shown title, the URL the WebView was told to load and the WebView's settings. It then
 * checks that clicking the toolbar's up button finishes the activity. The second run passes no
 * extras and checks that both the title and the loaded URL come out empty.
 */
package com.obnerio.net.decibelmeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.obnerio.net.decibelmeter.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebActivityTest {
    @Test
    public void showsTitleLoadsUrlAndUpCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "https://www.example.com/privacy");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.activityWebBinding.tvTitle.getText().toString());
        // getLastLoadedUrl comes from Robolectric's WebView shadow and records the last loadUrl
        // call, not a real page load.
        assertEquals("https://www.example.com/privacy", shadowOf(web.activityWebBinding.webView).getLastLoadedUrl());
        WebSettings settings = web.activityWebBinding.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(100, settings.getTextZoom());
        assertEquals("GBK", settings.getDefaultTextEncodingName());
        Toolbar bar = web.activityWebBinding.toolBar;
        // The up button is found by type, not by id, so every ImageButton child of the toolbar
        // gets a click.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(web.isFinishing());

        WebActivity blank = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("", blank.activityWebBinding.tvTitle.getText().toString());
        assertEquals("", shadowOf(blank.activityWebBinding.webView).getLastLoadedUrl());
    }
}
