/*
 * Drives the history page inside a real MainActivity under Robolectric. Each test writes sessions
 * straight into the MMKV "history-data" store, opens pager page 1, then clicks the edit, clear,
 * sort and row views and checks row texts, model states and store keys. Per the assertions, state
 * 0 is a normal row, 1 is edit mode unmarked and 2 is marked. Helpers lay the RecyclerView out
 * before reading rows, since unbound rows have no child views.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.HistoryModel;
import app.ui.fragment.HistoryFragment;

import com.google.gson.Gson;
import com.obnerio.net.decibelmeter.AppTestRunner;
import com.obnerio.net.decibelmeter.MainActivity;
import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.activity.DetailActivity;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The history page as MainActivity hosts it (page 1 of its ViewPager2), on the "history-data" store. */
@RunWith(AppTestRunner.class)
public class HistoryPageTest {
    /**
     * A fixed epoch millisecond start, so the expected date text and store keys are the same on
     * every run.
     */
    static final long T = 1700000000000L;
    static final long DAY = 86_400_000L;

    /**
     * Writes one session as Gson JSON keyed by its start time, so two sessions with the same time
     * leave only the later one; the constructor's 62, 72, 50 show as average 62, maximum 72,
     * minimum 50.
     */
    static void store(String title, long time, int duration) {
        MMKV.mmkvWithID("history-data").putString(String.valueOf(time), new Gson().toJson(
                new HistoryModel("人民路", title, time, Arrays.asList(50, 72), 62, 72, 50, duration, "", "", 0)));
    }

    /**
     * Selects page 1 without animation and idles the main looper so the fragment exists and is
     * resumed before the cast.
     */
    static HistoryFragment historyPage(MainActivity activity) {
        activity.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        return (HistoryFragment) activity.fragments.get(1);
    }

    /** Lays the list out so its rows are bound, and gives its titles in row order. */
    static List<String> titles(HistoryFragment page) {
        RecyclerView list = page.binding.historyRecyclerView;
        // A fixed 1080 by 4000 size leaves room for every test's rows, so each is attached as a
        // child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title));
        }
        return titles;
    }

    static View row(HistoryFragment page, String title) {
        // For a missing title indexOf gives -1 and getChildAt returns null, so the caller fails on
        // findViewById.
        return page.binding.historyRecyclerView.getChildAt(titles(page).indexOf(title));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the state from the view model, not the view; -1 means no session has that title.
     */
    static int state(HistoryFragment page, String title) {
        for (HistoryModel model : page.viewModel.getHistoryList()) {
            if (model.getTitle().equals(title)) return model.getState();
        }
        return -1;
    }

    @Test
    public void listShowsEachSessionWithHhMmSsAndReloadsOnResume() {
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
        store("客厅", T, 3725);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HistoryFragment page = historyPage(main.get());
        View row = row(page, "客厅");
        assertEquals("人民路", text(row, R.id.position));
        assertEquals(SimpleDateFormat.getDateTimeInstance().format(new Date(T)), text(row, R.id.time));
        assertEquals("01:02:05", text(row, R.id.duration));
        assertEquals(Arrays.asList("62", "50", "72"),
                Arrays.asList(text(row, R.id.avg_db), text(row, R.id.min_db), text(row, R.id.max_db)));

        // Stored after the page is up, so only the reload on resume can bring these rows in.
        store("卧室", T + 1000, 59);
        store("整夜", T + 2000, 360000);
        main.pause().resume();
        assertEquals("00:00:59", text(row(page, "卧室"), R.id.duration));
        // 360000 s is exactly 100 h: hours are not wrapped at 24 and take a third digit.
        assertEquals("100:00:00", text(row(page, "整夜"), R.id.duration));
    }

    @Test
    public void editChecksRowsThenClearRemovesThemDoneKeepsThemAndClearAllEmpties() {
        store("A", T, 1);
        store("B", T + 1000, 1);
        HistoryFragment page = historyPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        page.binding.edit.performClick();
        assertEquals("完成", page.binding.edit.getText().toString());
        assertEquals("清除", page.binding.clear.getText().toString());
        CheckBox boxA = row(page, "A").findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, row(page, "B").findViewById(R.id.checkbox).getVisibility());
        // The row checkbox: checked gives 2 (marked), unchecked gives 1 (edit mode, unmarked).
        boxA.performClick();
        assertEquals(2, state(page, "A"));
        boxA.performClick();
        assertEquals(1, state(page, "A"));
        // A third click marks A again, so clear removes only A.
        boxA.performClick();
        page.binding.clear.performClick();
        assertEquals(Arrays.asList("B"), titles(page));
        // Only B's key, its start time as text, is left in the store.
        assertEquals(Arrays.asList(String.valueOf(T + 1000)), Arrays.asList(MMKV.mmkvWithID("history-data").allKeys()));
        assertEquals("编辑", page.binding.edit.getText().toString());
        assertEquals("清空", page.binding.clear.getText().toString());
        assertEquals(View.INVISIBLE, row(page, "B").findViewById(R.id.checkbox).getVisibility());

        page.binding.edit.performClick();
        row(page, "B").findViewById(R.id.checkbox).performClick();
        // Pressing done instead of clear keeps the marked row and puts its state back to 0.
        page.binding.edit.performClick();
        assertEquals("编辑", page.binding.edit.getText().toString());
        assertEquals(Arrays.asList("B"), titles(page));
        assertEquals(0, state(page, "B"));

        // Outside edit mode the same button clears every session; the emptied store reports null
        // keys, not an empty array.
        page.binding.clear.performClick();
        assertEquals(0, titles(page).size());
        assertNull(MMKV.mmkvWithID("history-data").allKeys());
    }

    @Test
    public void removeDeletedDropsMarkedSessionsFromListAndStoreAndUnmarksTheRest() {
        store("A", T, 1);
        store("B", T + 1000, 1);
        store("C", T + 2000, 1);
        HistoryViewModel model = new HistoryViewModel();
        model.loadHistory();
        for (HistoryModel session : model.getHistoryList()) {
            session.setState(session.getTitle().equals("A") ? 1 : session.getTitle().equals("B") ? 2 : 0);
        }
        // With A unmarked in edit mode, B marked and C normal, only B leaves the list and the
        // store, and both survivors end at state 0.
        model.removeDeleted();
        assertEquals(2, model.getHistoryList().size());
        for (HistoryModel session : model.getHistoryList()) {
            assertEquals(0, session.getState());
        }
        assertNull(MMKV.mmkvWithID("history-data").getString(String.valueOf(T + 1000), null));
        assertEquals(2, MMKV.mmkvWithID("history-data").allKeys().length);
    }

    @Test
    public void resetIndexSortsAscendingThenDescendingAcrossLongGaps() {
        store("早", T, 1);
        // Each 30-day gap is 2,592,000,000 ms, more than Integer.MAX_VALUE, so the order must hold
        // for differences that do not fit an int.
        store("中", T + 30 * DAY, 1);
        store("晚", T + 60 * DAY, 1);
        HistoryFragment page = historyPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first click sorts oldest first and the next one reverses it.
        page.binding.resetIndex.performClick();
        assertEquals(Arrays.asList("早", "中", "晚"), titles(page));
        page.binding.resetIndex.performClick();
        assertEquals(Arrays.asList("晚", "中", "早"), titles(page));
    }

    @Test
    public void tappingRowEndsEditModeAndOpensDetailWithStartTime() {
        store("客厅", T, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryFragment page = historyPage(main);
        page.binding.edit.performClick();
        // Tapping a row in edit mode leaves edit mode, unmarks the session and opens its detail
        // page.
        row(page, "客厅").performClick();
        assertEquals("编辑", page.binding.edit.getText().toString());
        assertEquals("清空", page.binding.clear.getText().toString());
        assertEquals(0, state(page, "客厅"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the session's store key, its start time in milliseconds as text.
        assertEquals(String.valueOf(T), next.getStringExtra("history-data"));
    }
}
