/*
 * Holds a mutable set of app configuration values: a version code and name, five boolean switches,
 * two URL strings and a channel name. Instances are built either with every value given, or
 * through the mask constructor, which swaps in a fixed default for each argument whose bit is set.
 * The no-argument constructor uses the mask constructor with all bits set. equals, hashCode and
 * toString all cover the same ten fields, so two instances match only when every field matches.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DecibelMeterSettings {
    public int versionCode;

    @NotNull
    public String versionName;

    public boolean splash;

    public boolean banner;

    public boolean nativeAd;

    public boolean video;

    public boolean debug;

    @NotNull
    public String url;

    @NotNull
    public String adUrl;

    @NotNull
    public String channel;

    /**
     * Mask 1023 sets all ten low bits (1 through 512), so every field takes its default:
     * versionCode 1, versionName "1.0", all five switches false, both URLs empty, and channel
     * "release".
     */
    public DecibelMeterSettings() {
        this(0, null, false, false, false, false, false, null, null, null, 1023, null);
    }

    /**
     * Intrinsics throws before any field is assigned if versionName, url, adUrl or channel is
     * null, so a half-set instance is never produced.
     */
    public DecibelMeterSettings(int versionCode, @NotNull String versionName, boolean splash, boolean banner, boolean nativeAd, boolean video, boolean debug, @NotNull String url, @NotNull String adUrl, @NotNull String channel) {
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(adUrl, "adUrl");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.splash = splash;
        this.banner = banner;
        this.nativeAd = nativeAd;
        this.video = video;
        this.debug = debug;
        this.url = url;
        this.adUrl = adUrl;
        this.channel = channel;
    }

    /**
     * Each bit of defaultMask stands for one parameter in order, from 1 for versionCode to 512 for
     * channel. For example, mask 514 (2 + 512) keeps the given versionCode, flags and URLs but
     * uses "1.0" and "release". The marker argument is ignored and only keeps this signature apart
     * from the full one.
     */
    public DecibelMeterSettings(int versionCode, String versionName, boolean splash, boolean banner, boolean nativeAd, boolean video, boolean debug, String url, String adUrl, String channel, int defaultMask, DefaultConstructorMarker constructorMarker) {
        this((defaultMask & 1) != 0 ? 1 : versionCode,(defaultMask & 2) != 0 ? "1.0" : versionName,(defaultMask & 4) != 0 ? false : splash,(defaultMask & 8) != 0 ? false : banner,(defaultMask & 16) != 0 ? false : nativeAd,(defaultMask & 32) != 0 ? false : video,(defaultMask & 64) != 0 ? false : debug,(defaultMask & 128) != 0 ? "" : url,(defaultMask & 256) != 0 ? "" : adUrl,(defaultMask & 512) != 0 ? "release" : channel);
    }

    public final boolean isNativeAd() {
        return this.nativeAd;
    }

    public final boolean isSplash() {
        return this.splash;
    }

    public final boolean isVideo() {
        return this.video;
    }

    public final void setBanner(boolean banner) {
        this.banner = banner;
    }

    /**
     * Rejects null before assigning, which keeps the non-null contract that hashCode relies on,
     * since it calls channel.hashCode() without a null check.
     */
    public final void setChannel(@NotNull String channel) {
        Intrinsics.checkNotNullParameter(channel, "<set-?>");
        this.channel = channel;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // The instanceof test comes first, so a null or foreign argument returns false before any
        // cast.
        if (!(obj instanceof DecibelMeterSettings) || this.versionCode != ((DecibelMeterSettings) obj).versionCode) return false;
        if (!Intrinsics.areEqual(this.versionName, ((DecibelMeterSettings) obj).versionName) || this.splash != ((DecibelMeterSettings) obj).splash || this.banner != ((DecibelMeterSettings) obj).banner || this.nativeAd != ((DecibelMeterSettings) obj).nativeAd || this.video != ((DecibelMeterSettings) obj).video || this.debug != ((DecibelMeterSettings) obj).debug) return false;
        if (!Intrinsics.areEqual(this.url, ((DecibelMeterSettings) obj).url)) return false;
        if (!Intrinsics.areEqual(this.adUrl, ((DecibelMeterSettings) obj).adUrl)) return false;
        if (!Intrinsics.areEqual(this.channel, ((DecibelMeterSettings) obj).channel)) return false;
        return true;
    }

    public final void setNativeAd(boolean nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void setSplash(boolean splash) {
        this.splash = splash;
    }

    public final void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int hashCode() {
        boolean b = this.splash;
        // Each boolean adds 1 or 0 before the next multiply by 31, following the same fields that
        // equals compares. Because every field is mutable, an instance used as a key in a
        // hash-based collection must not be changed while it is stored.
        int result = ((this.versionCode * 31 + this.versionName.hashCode()) * 31 + (b?1:0)) * 31;
        b = this.banner;
        result = (result + (b?1:0)) * 31;
        b = this.nativeAd;
        result = (result + (b?1:0)) * 31;
        b = this.video;
        result = (result + (b?1:0)) * 31;
        b = this.debug;
        result = (result + (b?1:0)) * 31;
        return ((result + this.url.hashCode()) * 31 + this.adUrl.hashCode()) * 31 + this.channel.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // Lists all ten fields in declaration order; string fields print as they are, without
        // quotes.
        return "DecibelMeterSettings(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", splash=" + this.splash + ", banner=" + this.banner + ", nativeAd=" + this.nativeAd + ", video=" + this.video + ", debug=" + this.debug + ", url=" + this.url + ", adUrl=" + this.adUrl + ", channel=" + this.channel + ')';
    }

}
