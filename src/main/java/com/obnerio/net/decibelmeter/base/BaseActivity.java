/*
 * Fixes the order of setup steps for subclasses: onCreate sets the layout from getLayoutId, makes
 * the status bar translucent and tints it, then calls initViews before initData, so data setup can
 * use views that are already found.
 */
package com.obnerio.net.decibelmeter.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarUtils;

import com.obnerio.net.decibelmeter.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.jetbrains.annotations.Nullable;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    /**
     * Passes false for the status bar style flag.
     */
    public final void setStatusBarColor(final int color) {
        StatusBarUtils.helper.applyStatusBarStyle(this, color, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        QMUIStatusBarHelper.translucent(this);
        setStatusBarColor(R.color.app_bg_color);
        initViews();
        initData();
    }
}
