// Stand-in for the Pangle ad SDK's DownloaderBuilder, named by com.ss.android.a.a.a: an empty type.
package com.ss.android.socialbase.downloader.downloader;

public class DownloaderBuilder {
}
