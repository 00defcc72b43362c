/*
 * Opens DetailActivity for one session, stored before each test in the "history-data" MMKV store
 * under its time. It checks the texts and chart the page shows, and the download path that writes
 * the report as a PNG into DCIM. Downloads are tried with storage granted, denied and then
 * granted, and with reward video turned on, including loads that fail through MeterFragmentTest's
 * offline shadow. Native graphics mode lets the saved bitmap be encoded to real PNG bytes, which
 * reportIsPng reads back.
 */
package com.obnerio.net.decibelmeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import app.settings.DecibelMeterSettings;
import app.settings.HistoryModel;
import app.util.CsjAdManager;
import app.util.RemoteConfig;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.obnerio.net.decibelmeter.AppTestRunner;
import com.obnerio.net.decibelmeter.MeterFragmentTest;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The detail report of one stored session, opened as HistoryFragment opens it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {
    /**
     * The session's key and time; both the report file name and the extra that opens the page come
     * from it.
     */
    static final long TIME = 1700000000000L;
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    Application app;
    /**
     * Where the download is expected to land; a test may move it before opening the page.
     */
    File report;

    @Before
    public void storeSession() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears remote config and the ad manager, statics that would otherwise carry over from
        // earlier tests.
        RemoteConfig.Companion.setConfig(null);
        CsjAdManager.Companion.value = null;
        // The record's avg 62, max 72, min 50 and 90 s duration are the values the display test
        // expects back.
        MMKV.mmkvWithID("history-data").putString(String.valueOf(TIME), new Gson().toJson(
                new HistoryModel("人民路", "客厅", TIME, Arrays.asList(50, 65, 72), 62, 72, 50, 90, "", "", 0)));
        // A device's shared storage has DCIM; Robolectric's does not until it is made.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs leaves an existing directory alone, so this holds across tests.
        dcim.mkdirs();
        // The file name is the session title followed by its time.
        report = new File(dcim, "客厅" + TIME + ".png");
    }

    DetailActivity open() {
        // The extra's key is the store name and its value is the record's key.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("history-data", String.valueOf(TIME));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    boolean reportIsPng() throws IOException {
        try (FileInputStream in = new FileInputStream(report)) {
            // Checks the first four bytes of the PNG signature; && stops at the first byte that
            // differs.
            return in.read() == 0x89 && in.read() == 'P' && in.read() == 'N' && in.read() == 'G';
        }
    }

    @Test
    public void showsSessionAndItsSamplesWithLabelledLimitLines() {
        DetailActivity detail = open();
        assertEquals("客厅", detail.tvTitle.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(TIME)), detail.tvDate.getText().toString());
        // The stored duration 90 is shown in seconds.
        assertEquals("90s", detail.tvDuration.getText().toString());
        assertEquals("人民路", detail.tvPosition.getText().toString());
        assertEquals(Arrays.asList("62", "50", "72"), Arrays.asList(detail.tvAvg.getText().toString(),
                detail.tvMin.getText().toString(), detail.tvMax.getText().toString()));
        ILineDataSet samples = detail.lineChart.getData().getDataSetByIndex(0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < samples.getEntryCount(); i++) values.add(samples.getEntryForIndex(i).getY());
        assertEquals(Arrays.asList(50f, 65f, 72f), values);
        // The TreeMap orders labelled lines by limit and skips unlabelled ones, so the string
        // compares only the four labelled thresholds.
        Map<Float, String> labelled = new TreeMap<>();
        for (LimitLine line : detail.lineChart.getAxisLeft().getLimitLines()) {
            if (!line.getLabel().isEmpty()) labelled.put(line.getLimit(), line.getLabel());
        }
        assertEquals("{60.0=一般, 80.0=吵闹, 100.0=很吵, 120.0=极吵}", labelled.toString());
    }

    @Test
    public void downloadWithStorageSavesPngUnderDcimTellsScannerAndCloseFinishes() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        DetailActivity detail = open();
        detail.ivDownload.performClick();
        // Idling lets any work the click posted run before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(reportIsPng());
        assertEquals("保存到相册成功", ShadowToast.getTextOfLatestToast());
        // The saved file is announced with a scan broadcast whose file URI path is the report's
        // absolute path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file", scan.getData().getScheme());
        assertEquals(report.getAbsolutePath(), scan.getData().getPath());
        // The close image finishes the page.
        detail.ivClose.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void downloadWithoutStorageExplainsThenAsksWithCode120() throws IOException {
        shadowOf(app).denyPermissions(STORAGE);
        DetailActivity detail = open();
        detail.ivDownload.performClick();
        // Without the grant, the page shows an explanation dialog and a toast and writes nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限说明", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("分贝仪缺少存储必要权限,请到应用设置中打开", ShadowToast.getTextOfLatestToast());
        assertFalse(report.exists());

        // After a plain denial Android would show a rationale: the page asks again, and saves once granted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        detail.ivDownload.performClick();
        assertEquals(120, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Delivers the grant directly, as the platform would after the request; saving follows
        // from this result.
        detail.onRequestPermissionsResult(120, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(reportIsPng());
    }

    @Test
    public void downloadWithVideoOnPlaysRewardBeforeSavingUnderCameraOnXiaomi() throws IOException {
        DecibelMeterSettings settings = new DecibelMeterSettings();
        settings.setVideo(true);
        RemoteConfig.Companion.setConfig(settings);
        shadowOf(app).grantPermissions(STORAGE);
        // With this brand set, the report goes into DCIM/Camera, so the expected path moves before
        // the page opens.
        ShadowBuild.setBrand("Xiaomi");
        report = new File(report.getParentFile(), "Camera/" + report.getName());
        report.getParentFile().mkdirs();
        open().ivDownload.performClick();
        ShadowLooper.idleMainLooper();
        // Two toasts: the saving notice and the success message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("图片保存中!"));
        // The reward video path created the shared ad manager.
        assertTrue(CsjAdManager.Companion.value != null);
        assertEquals("保存到相册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reportIsPng());
    }

    @Test
    @Config(shadows = MeterFragmentTest.OfflineAds.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void downloadWithVideoOnSavesWhenTheVideoFailsToLoad() throws IOException {
        DecibelMeterSettings settings = new DecibelMeterSettings();
        settings.setVideo(true);
        RemoteConfig.Companion.setConfig(settings);
        shadowOf(app).grantPermissions(STORAGE);
        // The offline shadow fails the load at once, and saving still goes ahead.
        open().ivDownload.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("保存到相册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reportIsPng());
    }
}
