/*
 * Runs a sound-level meter screen. A tap checks the microphone permission, may show a reward video
 * depending on remote config, and then starts a MediaRecorder whose peak amplitude is polled every
 * 50 ms by a runnable on the main looper. Each reading is converted to dB and updates the min and
 * max labels after a warm-up. Blocks of 10 positive readings give an average that drives the dial
 * and the average label, and each tick appends that average to a scrolling line chart and a sample
 * list. Stopping saves a JSON session summary to MMKV, then resets the chart, the stats and the
 * samples, while a broadcast receiver and a location-permission flow keep the street label
 * current.
 */
package app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.settings.DecibelMeterSettings;
import app.settings.HistoryModel;
import app.util.CrashGuard;
import app.util.CsjAdManager;
import app.util.RemoteConfig;
import app.util.SettingUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.obnerio.net.decibelmeter.MainActivity;
import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.view.DashBoardView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MeterFragment extends Fragment {
    public int lastDb;
    public int minDb;
    /**
     * Counts runnable ticks since the session started; stopRecording resets it to 0, and the
     * runnable uses it to keep the first readings out of the min and max stats.
     */
    public int sampleCounter;
    public LineChart lineChart;
    public TextView tvAvg;
    public TextView tvMax;
    public TextView tvMin;
    public TextView tvPosition;
    public int currentDb;
    public Typeface tf;
    public EditText etTitle;
    public ImageView ivPlayPause;
    public DashBoardView speedMeter;
    public int maxDb;//最大分贝值
    public boolean isRecording;
    /**
     * Running total and count for the current block of positive dB readings; the runnable turns
     * every 10 readings into avgDb and then starts a new block.
     */
    public double dbSum;
    public int dbCount;
    public int avgDb;//平均值
    /**
     * Gets one entry per tick holding avgDb at that moment, not the raw reading, so a second of
     * sampling adds up to about 20 copies of a few block averages; saveRecord summarizes and
     * stores it, and stopRecording clears it.
     */
    @NotNull
    public final ArrayList<Integer> dbSamples = new ArrayList<>();
    @Nullable
    public MediaRecorder recorder;
    public Runnable runnable;
    /**
     * Wall-clock milliseconds of the last successful start; saveRecord uses it for the duration,
     * the record time and the storage key.
     */
    public long startTime;
    public int validSamples;
    public MMKV mmkv;
    public ScrollView scrollView;
    public FrameLayout adContainer;
    @NotNull
    public final Gson gson = new Gson();
    @NotNull
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once minDb has been seeded in a session; resetStats clears it so the next session seeds
     * minDb again.
     */
    public boolean minSet;

    /**
     * Amplitude that maps to 0 dB, since 20·log10(4.6 / 4.6) = 0; an amplitude of 46 gives 20 dB,
     * and the maximum of 32767 gives about 77 dB.
     */
    public final double referenceAmplitude = 4.6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runnable is built here, before any view exists; it only touches views once
        // startRecording posts it, which happens after onCreateView.
        initRunnable();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Sampling stops before the recorder is released, because each tick calls
            // readAmplitude on this recorder and that method catches only IllegalStateException.
            uiHandler.removeCallbacks(runnable);
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // stop can throw, for example when no audio was captured yet; release still frees the
            // recorder in that case.
            recorder.release();
            recorder = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in initViews, which runs once for each created
        // view.
        requireActivity().unregisterReceiver(streetReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroys the express ad that onResume loads into adContainer; this is skipped when no
        // view has been created.
        if (adContainer != null) {
            CsjAdManager csjManager =
                    CsjAdManager.Companion.get(requireActivity());
            csjManager.destroyExpressAd();
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions,
                                           @NotNull int[] grantResults) {
        // Code 120 is the location request from the position label. The loop stops at the first
        // location permission that is now granted, asks MainActivity to refresh the location and
        // shows the street known so far; for a denied permission with no rationale left to show, a
        // toast points to app settings.
        if (requestCode == 120) {
            for (String permission : permissions) {
                if ((Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                        || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
                        && ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    MainActivity.Companion.getInstance().requestLocation();
                    tvPosition.setText(MainActivity.Companion.getCurrentStreet());
                    break;
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                        Toast.makeText(
                                requireActivity(),
                                "分贝仪缺少定位权限,请到应用设置中打开",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        }
        // Code 110 is the microphone request from the start button. Recording starts only when
        // every entry in grantResults is granted, and with an empty array the loop never runs, so
        // granted stays true.
        if (requestCode == 110) {
            boolean granted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            for (String permission : permissions) {
                if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                    Toast.makeText(
                            requireActivity(),
                            "分贝仪缺少麦克风必要权限,请到应用设置中打开",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
            //权限通过就开始计算分贝
            if (granted) {
                startRecording();
            } else {
                Toast.makeText(requireActivity(), "分贝仪缺少麦克风必要权限,请到应用设置中打开", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The native ad is loaded only when a remote config exists and enables it; onPause
        // destroys it again.
        if (RemoteConfig.Companion.getConfig() != null) {
            DecibelMeterSettings config = RemoteConfig.Companion.getConfig();
            if (config.isNativeAd()) {
                CsjAdManager csjManager =
                        CsjAdManager.Companion.get(requireActivity());
                csjManager.loadNativeExpressAd(adContainer);
            }
        }

    }

    public final void initViews(View view) {
        // The font is loaded from assets and used for the min, max and average digits and the
        // chart axes; it must be set before initChart, which reads tf.
        tf = Typeface.createFromAsset(requireActivity().getAssets(), "d_seven.ttf");
        scrollView = view.findViewById(R.id.scrollView);
        // Posted so the scroll runs after layout, when the content height is known, which opens
        // the screen at its bottom.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        ivPlayPause = view.findViewById(R.id.ivStart);
        tvAvg = view.findViewById(R.id.tvAvg);
        tvMin = view.findViewById(R.id.tvMin);
        tvMax = view.findViewById(R.id.tvMax);
        speedMeter = view.findViewById(R.id.speedMeter);
        tvPosition = view.findViewById(R.id.tvPosition);
        etTitle = view.findViewById(R.id.etTitle);
        tvMax.setTypeface(tf);
        tvMin.setTypeface(tf);
        tvAvg.setTypeface(tf);
        adContainer = view.findViewById(R.id.ad_container);
        // The action is the package name followed by street; streetReceiver updates tvPosition,
        // and onDestroyView unregisters it.
        IntentFilter intentFilter = new IntentFilter(requireActivity().getPackageName() + "street");
        requireActivity().registerReceiver(streetReceiver, intentFilter);
        initChart(view);
        // initChart, initData and bindClickListeners all use the views found above, so they run
        // last.
        initData();
        bindClickListeners();
    }

    @NotNull
    public final BroadcastReceiver streetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            // Reads the street extra and assumes intent is non-null; a missing extra clears the
            // label.
            if (intent.getExtras() != null) {
                tvPosition.setText(intent.getExtras().getString("street"));
            }
        }
    };

    public final void initData() {
        tvPosition.setText(MainActivity.Companion.getCurrentStreet());
        // The new visibility value is ignored; each time the dial's visibility changes, the
        // position label is shown or hidden again from the position setting.
        speedMeter.setVisibilityChangedWatcher(new DashBoardView.VisibilityWatcher() {
            @Override
            public void onVisibility(int newVisibility) {
                tvPosition.setVisibility(
                        SettingUtils.Companion.getInstance(requireContext())
                                .isPosition() ? View.VISIBLE : View.GONE);
            }
        });
        if (!SettingUtils.Companion.getInstance(requireContext()).isPosition()) {
            tvPosition.setVisibility(View.GONE);
        }
        // Same MMKV store that saveRecord writes, with one key per saved session, so 100 keys is
        // the cap checked here and in saveRecord.
        mmkv = MMKV.mmkvWithID("history-data");
        if (mmkv.allKeys() != null && mmkv.allKeys().length >= 100) {
            Toast.makeText(getContext(), "记录数据已达上限,测量不会自动保存", Toast.LENGTH_SHORT).show();
        }
    }

    public final void bindClickListeners() {
        // One button toggles: a tap while recording stops and saves the session, and otherwise the
        // microphone permission is checked before starting.
        ivPlayPause.setOnClickListener(v -> {
            if (isRecording) {
                stopRecording();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // No rationale means either a first request or a permanent denial. The dialog
                // offers app settings, and the system request below is sent in both cases, tagged
                // with code 110.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.RECORD_AUDIO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle("权限说明");
                    builder.setMessage("此功能需要麦克风权限才可正常使用,点击确定跳转到应用设置中打开");
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        Toast.makeText(
                                requireActivity(),
                                "分贝仪缺少麦克风必要权限,请到应用设置中打开",
                                Toast.LENGTH_SHORT
                        ).show();
                        dialog.dismiss();
                    });
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                        intent.setData(uri);
                        requireContext().startActivity(intent);
                        dialog.dismiss();
                    });
                    Toast.makeText(
                            requireActivity(),
                            "分贝仪缺少麦克风必要权限,请到应用设置中打开",
                            Toast.LENGTH_SHORT
                    ).show();
                    builder.show();
                }
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        110
                );
            } else if (!isRecording) {
                tryStartRecording();
            }
        });
        tvPosition.setOnClickListener(v -> {
            // With both location permissions granted, the label shows the street MainActivity
            // holds on its next frame; otherwise the same dialog-and-request flow as the
            // microphone runs, with code 120.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                tvPosition.post(() -> tvPosition.setText(MainActivity.Companion.getCurrentStreet()));
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setTitle("权限说明");
                    builder.setMessage("此功能需要定位权限才可正常使用,点击确定跳转到应用设置中打开");
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        Toast.makeText(
                                requireActivity(),
                                "分贝仪缺少定位权限,请到应用设置中打开",
                                Toast.LENGTH_SHORT
                        ).show();
                        dialog.dismiss();
                    });
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                        intent.setData(uri);
                        requireContext().startActivity(intent);
                        dialog.dismiss();
                    });
                    Toast.makeText(
                            requireActivity(),
                            "分贝仪缺少定位权限,请到应用设置中打开",
                            Toast.LENGTH_SHORT
                    ).show();
                    builder.show();
                }
                ActivityCompat.requestPermissions(
                        requireActivity(), new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, 120
                );
            }
        });
    }

    public final void initChart(View view) {
        lineChart = view.findViewById(R.id.lineChart);
        // Offsets in pixels (left, top, right, bottom) leave room for the Y labels outside the
        // chart and the X labels at the bottom; touch, drag and zoom are off, so the chart only
        // scrolls as data is appended.
        lineChart.setViewPortOffsets(50f, 20f, 5f, 60f);
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(8, false);
        xAxis.setEnabled(true);
        xAxis.setTypeface(tf);
        xAxis.setTextColor(Color.parseColor("#9EA5B5"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setLabelCount(6, false);
        yAxis.setTextColor(Color.parseColor("#9EA5B5"));
        yAxis.setTypeface(tf);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(Color.TRANSPARENT);
        // A fixed 0 to 120 range matches the dial, which receives avgDb / 120.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(120f);
        lineChart.getAxisLeft().setEnabled(true);
        LineData data;
        // A chart that already holds data goes through clearChart, which installs a new LineData,
        // so data here is that fresh instance.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            clearChart();
            data = lineChart.getData();
        } else {
            data = new LineData(createDataSet());
        }
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        lineChart.setData(data);
        lineChart.getLegend().setEnabled(false);
        lineChart.animateXY(2000, 2000);
        lineChart.invalidate();
    }

    public final void initRunnable() {

        // Each tick turns the peak amplitude since the previous tick into dB: 460 gives
        // 20·log10(100) = 40 dB, and amplitudes below 4.6 give negative values.
        runnable = () -> {  //0~32767
            double curDB = 20 * Math.log10(readAmplitude() / referenceAmplitude);
            // 前20次采样不参与最大、最小值统计
            if (++sampleCounter > 20 && validSamples > 0) {
                // Seeds minDb from the first counted reading of 1 dB or more, because with its reset
                // value of 0, or a negative seed, no positive reading would ever lower it.
                if (!minSet && (int) curDB > 0) {
                    minDb = (int) curDB;
                    minSet = true;
                }
                // validSamples only rises after this block, so in the first session tick 21 is
                // also skipped and stats begin at tick 22; validSamples is never reset, so later
                // sessions begin at tick 21.
                int curDBINT = (int) curDB;
                lastDb = curDBINT;
                // Once minDb is seeded, any lower reading replaces it, but the label only shows
                // positive values.
                if (curDBINT < minDb) {
                    minDb = curDBINT;
                    if (curDBINT > 0) {
                        tvMin.setText(String.valueOf(curDBINT));
                    }
                }
                currentDb = curDBINT;
                // maxDb starts each session at 0, so only positive readings can raise it and
                // update the label.
                if (curDBINT > maxDb) {
                    maxDb = curDBINT;
                    tvMax.setText(String.valueOf(curDBINT));
                }
            }
            if (sampleCounter > 20) {
                validSamples++;
            }
            // Only readings above a tiny positive threshold enter the average, so silence and
            // negative dB values are skipped and a block of 10 takes longer to fill.
            if (curDB > Utils.DOUBLE_EPSILON) {
                dbCount++;
                dbSum += curDB;
            }
            // 每10个有效采样计算一次平均值
            if (dbCount == 10) {
                // The cast applies to dbSum before the division, so the truncated sum is divided
                // as integers: 405.7 / 10 becomes 405 / 10 = 40. An average of 60 sets the dial to
                // 0.5.
                avgDb = (int) dbSum / dbCount;
                Log.e("======", "finalAvgDb=" + avgDb);
                if (avgDb > 0) {
                    tvAvg.setText(String.valueOf(avgDb));
                    speedMeter.setData(avgDb / 120.0F);
                }
                dbSum = Utils.DOUBLE_EPSILON;
                dbCount = 0;
            }
            // Reposting itself every 50 ms keeps sampling going until removeCallbacks is called;
            // the chart is updated after scheduling, once per tick.
            uiHandler.postDelayed(runnable, 50);
            appendChartEntry();
        };
    }

    public final void appendChartEntry() {
        // Appends the current avgDb, not the raw reading, at an x equal to the set's entry count,
        // so after the seed entry at x = 0 the first sample lands at x = 1. Limiting the view to
        // 120 x units and moving to the newest entry scrolls the chart, about six seconds of ticks
        // at 50 ms.
        LineData data = lineChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            // A missing first set is recreated, which also brings back the seed entry at (0,0).
            if (set == null) {
                set = createDataSet();
                data.addDataSet(set);
            }
            dbSamples.add(avgDb);
            data.addEntry(new Entry(set.getEntryCount(), avgDb), 0);
            data.notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.setVisibleXRangeMaximum(120f);
            lineChart.moveViewToX(data.getEntryCount());
        }
    }

    public final LineDataSet createDataSet() {
        // The seed entry at (0,0) gives the line a starting point at zero, and it makes
        // getEntryCount return 1 before the first appended sample.
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(new Entry(0F, 0f));
        LineDataSet set1 = new LineDataSet(yVals, "DataSet1");
        set1.setValueTypeface(tf);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.02f);
        set1.setCircleRadius(2f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setCircleColor(Color.parseColor("#FF00FF00"));
        set1.setColor(Color.parseColor("#62A8E3"));
        set1.setFillColor(Color.parseColor("#62A8E3"));
        set1.setFillAlpha(70);
        set1.setDrawHorizontalHighlightIndicator(false);
        return set1;
    }

    public final void clearChart() {
        // Empties the old data and installs a new LineData with a freshly seeded set, so x
        // positions start again at 1 in the next session.
        LineData data = lineChart.getData();
        data.clearValues();
        LineData line = new LineData(createDataSet());
        ILineDataSet set = line.getDataSetByIndex(0);
        if (set == null) {
            line.addDataSet(createDataSet());
        }
        lineChart.setData(line);
        lineChart.invalidate();
    }

    public final double readAmplitude() {
        int maxAmplitude;
        try {
            // getMaxAmplitude reports the peak since its previous call, so each 50 ms tick sees
            // the loudest moment of that interval; it throws IllegalStateException on a recorder
            // in the wrong state, which is mapped here to 0.
            maxAmplitude = recorder.getMaxAmplitude();
        } catch (IllegalStateException e) {
            return 0.0;
        }
        return maxAmplitude;
    }

    /**
     * Audio source of the current recorder; each startRecorder reloads it from settings, and
     * switchMicSource advances it.
     */
    public int micMode;

    public final boolean startRecorder() {
        // Any earlier recorder is released before being replaced, so this field holds at most one
        // live instance.
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        // On a recorder error the session is stopped, which also saves it, and the flag is
        // cleared.
        recorder.setOnErrorListener((mr, what, extra) -> {
            Toast.makeText(
                    getContext(),
                    "录音设备发生错误!what:" + what + "extra:" + extra,
                    Toast.LENGTH_SHORT
            ).show();
            stopRecording();
            isRecording = false;
        });

        micMode = SettingUtils.Companion.getInstance(requireContext()).getUseAbleMic();
        recorder.setAudioSource(micMode);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // Above O (API 27 and up), output goes to temp.ss in the external cache, which is deleted
        // first or marked for deletion at exit; with no external cache no output file is set.
        // Lower levels write to /dev/null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            File externalDir = requireActivity().getExternalCacheDir();
            if (externalDir != null) {
                File file = new File(externalDir, "temp.ss");
                if (file.exists()) {
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }
                recorder.setOutputFile(file);
            }
        } else {
            recorder.setOutputFile("/dev/null");
        }
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            // switchMicSource is registered as the CrashGuard recovery callback before prepare and
            // start, so that recovery path can change the saved source.
            CrashGuard.companion.setNotifier(new CrashGuard.CrashRecoveryCallback() {
                @Override
                public void onRecover() {
                    switchMicSource();
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Toast.makeText(getContext(), "录音设备开启失败!", Toast.LENGTH_SHORT).show();

            recorder.release();
            recorder = null;
            e.printStackTrace();
            isRecording = false;
            return false;
        }
        return true;
    }

    // 麦克风打开失败时依次切换到下一个音频源并保存
    public final void switchMicSource() {
        // Tries sources in the order DEFAULT, MIC, CAMCORDER, REMOTE_SUBMIX, then UNPROCESSED on
        // API 24 and up, and wraps back to DEFAULT. The chosen source is saved and used by the
        // next startRecorder call.
        switch (micMode) {
            case MediaRecorder.AudioSource.DEFAULT:
                micMode = MediaRecorder.AudioSource.MIC;//1
                break;
            case MediaRecorder.AudioSource.MIC:
                micMode = MediaRecorder.AudioSource.CAMCORDER;//改为5
                break;
            case MediaRecorder.AudioSource.CAMCORDER:
                micMode = MediaRecorder.AudioSource.REMOTE_SUBMIX;//8
                break;
            case MediaRecorder.AudioSource.REMOTE_SUBMIX:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    micMode = MediaRecorder.AudioSource.UNPROCESSED;//9
                } else {
                    micMode = MediaRecorder.AudioSource.DEFAULT;
                }
                break;
            default:
                micMode = MediaRecorder.AudioSource.DEFAULT;
                Toast.makeText(getContext(), "没有可用的麦克风", Toast.LENGTH_SHORT).show();
                break;
        }
        // The toast shows the new source as its numeric constant, and the value is persisted so it
        // outlasts this fragment.
        Toast.makeText(getContext(), "麦克风打开失败:切换到" + micMode, Toast.LENGTH_SHORT).show();
        SettingUtils.Companion.getInstance(requireContext()).setUseAbleMic(micMode);
    }

    /**
     * When not recording, the recorder reference is dropped without a release, and startRecorder
     * builds a new one. With a remote config present, the start can go through a reward ad first.
     */
    public void tryStartRecording() {
        if (isRecording) {
            return;
        }
        if (!isRecording) {
            recorder = null;
        }

        if (recorder == null || !isRecording) {
            if (RemoteConfig.Companion.getConfig() != null) {
                showAdOrStart(RemoteConfig.Companion.getConfig());
            } else {
                startRecording();
            }
        }
    }

    public final void showAdOrStart(DecibelMeterSettings it) {
        if (it != null) {
            // A reward video plays only when the config enables it and the use count, which each
            // successful startRecording raises, is above 1.
            if (it.isVideo() && SettingUtils.Companion.getInstance(requireContext()).getUseCount() > 1) {
                showRewardAd();
                return;
            }
        }
        startRecording();
    }

    public final void showRewardAd() {
        Toast.makeText(requireActivity(), "测量即将开始!", Toast.LENGTH_SHORT).show();
        CsjAdManager csjManager = CsjAdManager.Companion.get(requireActivity());
        csjManager.loadRewardVideoAd(new CsjAdManager.RewardCallback() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public boolean isRewarded() {
                // Always true, so closing the ad always starts recording. If the ad fails,
                // recording starts without it.
                return true;
            }

            @Override
            public void onAdClose() {
                if (isRewarded()) {
                    startRecording();
                }
            }

            @Override
            public void onAdCloseWithoutReward() {
                // Recording does not start on this path; the user has to tap again.
                Toast.makeText(requireContext(), "奖励未发放!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailed() {
                startRecording();
            }
        });
    }

    public final void startRecording() {
        // The result of startRecorder becomes the flag, so a failed prepare leaves the UI stopped.
        // On success the runnable is posted at once and then reposts itself.
        isRecording = startRecorder();
        if (isRecording) {
            startTime = System.currentTimeMillis();
            uiHandler.post(runnable);
            ivPlayPause.setImageResource(R.mipmap.ic_stop);
            SettingUtils.Companion.getInstance(requireContext()).addUseCount();
        }
    }

    /**
     * Always returns true and always clears isRecording; when not recording, nothing else happens.
     */
    public boolean stopRecording() {
        if (isRecording) {
            uiHandler.removeMessages(1);
            if (recorder != null) {
                // Saved while isRecording is still true and before the recorder is stopped;
                // stats, dial and chart then reset after every session, saved or not.
                saveRecord();
                clearChart();
                resetStats();
                dbSamples.clear();
                try {
                    // Sampling stops before the recorder is nulled, for the same reason as in onDestroy.
                    uiHandler.removeCallbacks(runnable);
                    sampleCounter = 0;
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                }
            }
            ivPlayPause.setImageResource(R.mipmap.ic_start);
        }
        isRecording = false;
        return true;
    }

    public final void saveRecord() {
        // The cap of 100 stored sessions is checked first, and nothing is saved at or above it.
        if (mmkv.allKeys() != null && mmkv.allKeys().length >= 100) {
            Toast.makeText(getContext(), "以达到最大保存数量!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Whole seconds by integer division: 1999 ms gives 1 and is saved, while 999 ms gives 0
        // and is rejected.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        if (duration < 1) {
            Toast.makeText(getContext(), "测量时间小于一秒,不予保存", Toast.LENGTH_SHORT).show();
            return;
        }
        HistoryModel historyModel = new HistoryModel();
        historyModel.setDuration((int) duration);
        historyModel.setFileName("");
        // max starts below any sample, min starts above the chart's 0 to 120 range, and only
        // positive samples count toward min. For samples 0, 40 and 50 this gives max 50, min 40
        // and average 90 / 3 = 30; if no sample is positive, min stays 200.
        int max = -1;
        int min = 200;
        long sum = 0;
        for (Integer i : dbSamples) {
            // Both branches give the same max and min; the manual comparisons are used below API
            // 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) max =
                    Math.max(max, i);
            else if (max <= i) max = i;
            if (i > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) min =
                        Math.min(min, i);
                else if (min >= i) min = i;
            }
            sum += i;
        }
        // Integer division of the sum by the number of ticks, truncated.
        historyModel.setAvg((int) (sum / dbSamples.size()));
        historyModel.setMax(max);
        historyModel.setMin(min);
        historyModel.setData(dbSamples);
        historyModel.setDesc("");
        historyModel.setPositionName(MainActivity.Companion.getCurrentStreet());
        historyModel.setTime(startTime);
        String title = etTitle.getText().toString();
        historyModel.setTitle(TextUtils.isEmpty(title) ? "无标题" : title);
        // Keyed by the start time in milliseconds, so two sessions started in the same millisecond
        // share one key. This put must come before stopRecording clears dbSamples, or the stored
        // series would be empty.
        mmkv.putString(String.valueOf(startTime), gson.toJson(historyModel));
    }

    @SuppressLint("SetTextI18n")
    public final void resetStats() {
        // Clears the labels, the dial and the per-session stats, and setting minSet to false lets
        // the next session seed minDb again; stopRecording resets sampleCounter, and validSamples
        // is never reset.
        tvAvg.setText("0");
        tvMax.setText("0 DB");
        tvMin.setText("0 DB");
        speedMeter.setData(0f);
        dbSum = 0.0;
        dbCount = 0;
        avgDb = 0;
        maxDb = 0;
        minDb = 0;
        minSet = false;
    }
}
