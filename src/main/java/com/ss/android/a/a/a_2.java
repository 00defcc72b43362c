package com.ss.android.a.a;

import android.support.annotation.NonNull;

import com.ss.android.a.a.b.b_2;
import com.ss.android.a.a.b.f_2;
import com.ss.android.a.a.b.g_2;
import com.ss.android.a.a.b.h;
import com.ss.android.a.a.b.i;
import com.ss.android.a.a.b.k;
import com.ss.android.a.a.b.q;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * Every overload except the no-argument a() returns a_2, so calls can be chained.
 */
public interface a_2 {

    a_2 a(@NonNull b_2 eventListener);

    a_2 a(@NonNull f_2 notificationConfig);

    a_2 a(@NonNull g_2 permissionConfig);

    a_2 a(@NonNull h headerConfig);

    a_2 a(@NonNull i clickConfig);

    a_2 a(@NonNull k modelConfig);

    a_2 a(q extraConfig);

    a_2 a(@NonNull com.ss.android.a.a.e.a_2 extConfig);

    a_2 a(DownloaderBuilder downloaderBuilder);

    a_2 a(String url);

    void a();
}
