/*
 * Declares eleven overloads of a, told apart only by parameter type: ten take one argument, seven
 * of those marked @NonNull, and the last takes none.
 */
package com.ss.android.a.a;

import android.support.annotation.NonNull;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.f;
import com.ss.android.a.a.b.g;
import com.ss.android.a.a.b.h;
import com.ss.android.a.a.b.i;
import com.ss.android.a.a.b.k;
import com.ss.android.a.a.b.q;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * Every overload except the no-argument a() returns a, so calls can be chained.
 */
public interface a {

    a a(@NonNull b eventListener);

    a a(@NonNull f notificationConfig);

    a a(@NonNull g permissionConfig);

    a a(@NonNull h headerConfig);

    a a(@NonNull i clickConfig);

    a a(@NonNull k modelConfig);

    a a(q extraConfig);

    a a(@NonNull com.ss.android.a.a.e.a extConfig);

    a a(DownloaderBuilder downloaderBuilder);

    a a(String url);

    void a();
}
