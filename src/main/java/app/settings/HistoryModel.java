/*
 * Carries one saved entry as a mutable record: a position name, a title, a long timestamp, an
 * optional list of integers with average, maximum and minimum values, a duration, a file name, a
 * description and a state value. Construction follows a full-argument constructor plus a bitmask
 * constructor, and the no-argument form takes every default. equals and hashCode both walk all
 * eleven fields, including the transient state. Each setter for a non-null String checks its
 * argument before assigning.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryModel {
    @NotNull
    public
    String positionName;

    @NotNull
    public
    String title;

    public
    long time;

    /**
     * Null is allowed here and in setData; equals compares it with null-aware equality, and
     * hashCode counts a null list as 0.
     */
    @Nullable
    public
    List<Integer> data;

    public
    int avg;

    public
    int max;

    public
    int min;

    public
    int duration;

    @NotNull
    public
    String fileName;

    @NotNull
    public
    String desc;

    /**
     * Marked transient, so Java serialization leaves it out, yet equals and hashCode still include
     * it; two entries that differ only in state are unequal.
     */
    public
    transient int state;

    /**
     * Mask 2047 has all eleven low bits set, so each field gets its default: empty strings, zero
     * numbers and a null list.
     */
    public HistoryModel() {
        this(null, null, 0L, null, 0, 0, 0, 0, null, null, 0, 2047, null);
    }

    /**
     * Only the four String parameters are null-checked. data may be null, and the numeric values
     * are stored with no range check, so nothing here enforces min <= avg <= max.
     */
    public HistoryModel(@NotNull String positionName, @NotNull String title, long time, @Nullable List<Integer> data, int avg, int max, int min, int duration, @NotNull String fileName, @NotNull String desc, int state) {
        Intrinsics.checkNotNullParameter(positionName, "positionName");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.positionName = positionName;
        this.title = title;
        this.time = time;
        this.data = data;
        this.avg = avg;
        this.max = max;
        this.min = min;
        this.duration = duration;
        this.fileName = fileName;
        this.desc = desc;
        this.state = state;
    }

    /**
     * Each set bit in defaultMask replaces one argument, from 1 for positionName up to 1024 for
     * state. For example, mask 8 keeps all the given values except data, which becomes null.
     */
    public
            HistoryModel(String positionName, String title, long time, List<Integer> data, int avg, int max, int min, int duration, String fileName, String desc, int state, int defaultMask, DefaultConstructorMarker constructorMarker) {
        this((defaultMask & 1) != 0 ? "" : positionName, (defaultMask & 2) != 0 ? "" : title, (defaultMask & 4) != 0 ? 0 : time, (defaultMask & 8) != 0 ? null : data, (defaultMask & 16) != 0 ? 0 : avg, (defaultMask & 32) != 0 ? 0 : max, (defaultMask & 64) != 0 ? 0 : min, (defaultMask & 128) != 0 ? 0 : duration, (defaultMask & 256) != 0 ? "" : fileName, (defaultMask & 512) != 0 ? "" : desc, (defaultMask & 1024) != 0 ? 0 : state);
    }

    public final int getAvg() {
        return this.avg;
    }

    @Nullable
    public final List<Integer> getData() {
        return this.data;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getMin() {
        return this.min;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Null and other types fail the instanceof check before any cast. The String and list
        // fields use null-aware comparison, and the rest use ==.
        if (!(obj instanceof HistoryModel) || !Intrinsics.areEqual(this.positionName, ((HistoryModel) obj).positionName) || !Intrinsics.areEqual(this.title, ((HistoryModel) obj).title)) return false;
        if (this.time != ((HistoryModel) obj).time || !Intrinsics.areEqual(this.data, ((HistoryModel) obj).data) || this.avg != ((HistoryModel) obj).avg) return false;
        if (this.max != ((HistoryModel) obj).max) return false;
        if (this.min != ((HistoryModel) obj).min) return false;
        if (this.duration != ((HistoryModel) obj).duration) return false;
        if (!Intrinsics.areEqual(this.fileName, ((HistoryModel) obj).fileName) || !Intrinsics.areEqual(this.desc, ((HistoryModel) obj).desc)) return false;
        if (this.state != ((HistoryModel) obj).state) return false;
        return true;
    }

    @NotNull
    public final String getPositionName() {
        return this.positionName;
    }

    public final int getState() {
        return this.state;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit time into an int as the XOR of its high and low halves.
        // For example, time 4294967297 (2^32 + 1) contributes 1 ^ 1 = 0.
        int prefix = ((this.positionName.hashCode() * 31 + this.title.hashCode()) * 31 + Long.hashCode(this.time)) * 31;
        List<Integer> data = this.data;
        int result = prefix + (data == null ? 0 : data.hashCode());

        // The remaining fields keep the same multiply-by-31-then-add order in which equals lists
        // them. Since every field is mutable, an entry must not be changed while it serves as a
        // key in a hash-based collection.
        return ((((((result * 31 + this.avg) * 31 + this.max) * 31 + this.min) * 31 + this.duration) * 31 + this.fileName.hashCode()) * 31 + this.desc.hashCode()) * 31 + this.state;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setAvg(int avg) {
        this.avg = avg;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * entry, its hash and its equality.
     */
    public final void setData(@Nullable List<Integer> list) {
        this.data = list;
    }

    public final void setDesc(@NotNull String desc) {
        Intrinsics.checkNotNullParameter(desc, "<set-?>");
        this.desc = desc;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setFileName(@NotNull String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "<set-?>");
        this.fileName = fileName;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setPositionName(@NotNull String positionName) {
        Intrinsics.checkNotNullParameter(positionName, "<set-?>");
        this.positionName = positionName;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    @Override
    @NotNull
    public String toString() {
        return "HistoryModel(positionName=" + this.positionName + ", title=" + this.title + ", time=" + this.time + ", data=" + this.data + ", avg=" + this.avg + ", max=" + this.max + ", min=" + this.min + ", duration=" + this.duration + ", fileName=" + this.fileName + ", desc=" + this.desc + ", state=" + this.state + ')';
    }
}
