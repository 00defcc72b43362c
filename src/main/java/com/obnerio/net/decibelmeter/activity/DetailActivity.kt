/*
 * Shows one saved noise-measurement record as a report screen, and can save that screen to the
 * gallery as a PNG. initViews binds the views, sets up the chart and attaches the click listeners.
 * initData opens the MMKV store, takes the record id from the intent extras and calls loadHistory,
 * which parses the JSON, fills the text views and draws the chart through updateChart. loadHistory
 * fills nothing unless initViews has already run, because it returns early while lineChart is
 * unset. The download button checks the storage permission, then either shows a reward video first
 * or calls captureReport, which renders the scroll view to a bitmap for saveBitmap to write under
 * DCIM.
 */
package com.obnerio.net.decibelmeter.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import app.util.CsjAdManager
import app.util.RemoteConfig
import app.settings.HistoryModel
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.obnerio.net.decibelmeter.R
import com.obnerio.net.decibelmeter.base.BaseActivity
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * captureReport builds the file name from historyModel, which only loadHistory assigns. Download
 * therefore needs a record that loaded successfully.
 */
class DetailActivity : BaseActivity() {
    lateinit var scrollView: ScrollView
    lateinit var ivDownload: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvPosition: TextView
    lateinit var tvDate: TextView
    lateinit var tvDuration: TextView
    lateinit var tvMax: TextView
    lateinit var tvMin: TextView
    lateinit var tvAvg: TextView
    lateinit var lineChart: LineChart
    lateinit var ivClose: ImageView
    lateinit var historyModel: HistoryModel
    /**
     * Opened in initData with the same ID string that serves as the extras key. Each record is
     * stored as a JSON string under its own id.
     */
    lateinit var historyDataSource: MMKV
    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }
    companion object {

    }

    private val gson = Gson()

    override fun initData() {
        // post delays the scroll until after layout, so fullScroll sees the measured content
        // height and can land at the bottom.
        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
        historyDataSource = MMKV.mmkvWithID("history-data")!!
        intent.extras?.let {
            // With no extras nothing is loaded. If the extras exist but lack this key, the !!
            // throws.
            val id = it.getString("history-data")!!
            loadHistory(id)
        }
    }

    override fun initViews() {
        scrollView = findViewById(R.id.report_container)
        ivDownload = findViewById(R.id.download)
        tvTitle = findViewById(R.id.title)
        tvPosition = findViewById(R.id.position)
        tvDate = findViewById(R.id.date)
        tvDuration = findViewById(R.id.duration)
        tvMax = findViewById(R.id.max_db)
        tvMin = findViewById(R.id.min_db)
        tvAvg = findViewById(R.id.avg_db)
        lineChart = findViewById(R.id.lineChart)
        ivClose = findViewById(R.id.close)

        // Both helpers use the views found above, so they must run after the findViewById calls.
        setupChart()
        bindListeners()
    }

    /**
     * All touch, drag, pinch and scale are turned off, so the chart stays a fixed picture. The
     * transparent background lets the report's own background show behind it, also in the captured
     * image.
     */
    fun setupChart() {
        lineChart.description = null

        lineChart.setTouchEnabled(false)
        lineChart.isDragEnabled = false
        lineChart.setPinchZoom(false)
        lineChart.setDrawGridBackground(false)
        lineChart.isScaleEnabled = false
        lineChart.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Only the download path is guarded. Granted permission, or an API level below 23 where
     * storage permission comes with install, goes straight to the ad-or-capture choice.
     */
    fun bindListeners() {
        ivDownload.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // This returns false both before the first request and after the user chose
                    // not to be asked again. Both cases show the dialog that opens app settings
                    // and then ask; a prior plain denial only asks again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // The result arrives in onRequestPermissionsResult with request code 120.
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            120
                        )
                    } else {
                        // The cancel button only toasts and dismisses. The confirm button opens
                        // this app's system settings page.
                        val dialogBuilder = AlertDialog.Builder(this)
                        dialogBuilder.setTitle("权限说明")
                        dialogBuilder.setMessage("此功能需要存储权限才可正常使用,点击确定跳转到应用设置中打开")
                        dialogBuilder.setNegativeButton(
                            "取消",
                            DialogInterface.OnClickListener { dialog, which ->
                                Toast.makeText(
                                    this,
                                    "分贝仪缺少存储必要权限,请到应用设置中打开",
                                    Toast.LENGTH_SHORT
                                ).show()
                                dialog.dismiss()
                            })
                        dialogBuilder.setPositiveButton(
                            "确定",
                            DialogInterface.OnClickListener { dialog, which ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The "package" scheme with this app's package name selects its
                                // own details page in settings.
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.setData(uri)
                                startActivity(intent)
                                dialog.dismiss()
                            })
                        Toast.makeText(this, "分贝仪缺少存储必要权限,请到应用设置中打开", Toast.LENGTH_SHORT)
                            .show()
                        dialogBuilder.show()
                        // The request is sent while the dialog is open. On first use the system
                        // prompt appears. After "don't ask again", Android answers denied at once
                        // without a prompt.
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            120
                        )
                    }
                } else {
                    // A null config or isVideo false saves at once. Only isVideo true puts the
                    // reward video first. The pre-M branch below makes the same choice.
                    if (RemoteConfig.getConfig() != null && RemoteConfig.getConfig()!!.isVideo) {
                        showAdThenCapture()
                    } else {
                        captureReport()
                    }
                }
            } else {
                if (RemoteConfig.getConfig() != null && RemoteConfig.getConfig()!!.isVideo) {
                    showAdThenCapture()
                } else {
                    captureReport()
                }
            }
        }
        ivClose.setOnClickListener {
            finish()
        }
    }

    /**
     * The toast is shown before the ad loads. The save itself happens only in onAdClose or
     * onAdFailed.
     */
    private fun showAdThenCapture() {
        Toast.makeText(this, "图片保存中!", Toast.LENGTH_SHORT).show()
        CsjAdManager.Companion.get(this)
            .loadRewardVideoAd(object : CsjAdManager.RewardCallback {
                override fun onAdClose() {
                    if (isRewarded()) {
                        captureReport()
                    }
                }

                override fun onAdShow() {
                }

                // A failed ad still saves the image, so the save never depends on the ad loading.
                override fun onAdFailed() {
                    captureReport()
                }

                // Because this always returns true, onAdClose always captures. A failed ad
                // captures without it; onAdCloseWithoutReward is empty.
                override fun isRewarded(): Boolean {
                    return true
                }

                override fun onVideoComplete() {

                }

                override fun onAdCloseWithoutReward() {

                }


            })
    }

    /**
     * Writes the PNG to shared external storage, then makes it visible to the gallery. Each
     * outcome ends in exactly one toast.
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String) {
        //        创建文件
        var path = ""
        // The brand must match this exact string to use the Camera subfolder. All other devices
        // write directly into DCIM.
        val filePath =
            if (Build.BRAND == "Xiaomi") {
                Environment.getExternalStorageDirectory()
                    .path + "/DCIM/Camera/"
            } else {
                Environment.getExternalStorageDirectory().path + "/DCIM/"
            }
        // apply here only builds the full path. For example, "/…/DCIM/" plus "Park1234.png" gives
        // "/…/DCIM/Park1234.png".
        fileName.apply {
            path = "$filePath$this"
        }
        Log.e("======", "fileName=$path")
        val file = File(path)
        // An earlier save with the same title and time is replaced, not added to.
        if (file.exists()) {
            file.delete()
        }
        val fos: FileOutputStream
        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90. Flush, close
            // and the MediaStore insert run only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush()
                fos.close()
                MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, fileName, null)
            }
            // The media scanner takes the file's own path.
            val uri = Uri.fromFile(file)
            // The scan broadcast and the success toast run whether or not compress returned true.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = uri
            sendBroadcast(mediaScanIntent) //向媒体库添加图片
            Toast.makeText(this, "保存到相册成功", Toast.LENGTH_SHORT).show()
        } catch (e: FileNotFoundException) {
            // This assumes the exception carries a message. The permission-denied case gets its own
            // toast, any other failure a plain one.
            val msg = e.message!!
            if (msg.contains("open failed: EACCES (Permission denied)"))
                Toast.makeText(this, "保存失败,请赋予读写权限", Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        } catch (e: IOException) {
            // Any other I/O failure during writing, flushing or closing ends up here with the
            // plain failure toast.
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * The drawing cache must be enabled and built before it is read. srcBitmap is created from it
     * before the cache is destroyed and caching turned off. The file name is title plus time plus
     * ".png", e.g. "Park" and 1234 give "Park1234.png".
     */
    fun captureReport() {
        /**
         * 截图功能
         * 1. 获取屏幕图像
         * 2.保存图像到指定路径
         * 3.发送广播让相册更新图片
         */
        scrollView.setDrawingCacheEnabled(true)
        scrollView.buildDrawingCache()
        // Passing true asks for an auto-scaled cache bitmap.
        val cacheBitmap = scrollView.getDrawingCache(true) //获取截屏
        val srcBitmap = Bitmap.createBitmap(cacheBitmap)
        scrollView.destroyDrawingCache()
        scrollView.setDrawingCacheEnabled(false)
//        保存图片到sd卡
        saveBitmap(
            srcBitmap,
            historyModel.title + historyModel.time + ".png"
        )
    }

    /**
     * 绘制图表
     */
    fun updateChart(data: ArrayList<Entry>) {
        // Once the chart holds data, later calls only swap the first data set's values and notify
        // the chart. Axes and reference lines from the first full setup stay in place.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            val dataSet = lineChart.data.getDataSetByIndex(0) as LineDataSet
            dataSet.values = data
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
            return
        }
        lineChart.xAxis.apply {
            isEnabled = true
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = Color.parseColor("#9EA5B5")
        }
        lineChart.axisLeft.apply {
            // Eleven labels are requested but not forced, so the library may pick nicer steps
            // across the fixed 0–140 range.
            setLabelCount(11, false)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            textColor = Color.parseColor("#9EA5B5")
            setDrawGridLines(false)
        }

        //添加参考线
        val extremum =
            LimitLine(120f, "极吵").apply {
                lineWidth = 1f
                enableDashedLine(10f, 10f, 0f)
                labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                lineColor = Color.parseColor("#9EA5B5")
                textSize = 10f
                textColor = Color.parseColor("#9EA5B5")
            }

        val veryNoisy =
            LimitLine(100f, "很吵").apply {
                lineWidth = 1f
                enableDashedLine(10f, 10f, 0f)
                labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                lineColor = Color.parseColor("#9EA5B5")
                textSize = 10f
                textColor = Color.parseColor("#9EA5B5")
            }

        val noisy =
            LimitLine(80f, "吵闹").apply {
                lineWidth = 1f
                enableDashedLine(10f, 10f, 0f)
                labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                lineColor = Color.parseColor("#9EA5B5")
                textSize = 10f
                textColor =
                    Color.parseColor("#9EA5B5")
            }

        val average =
            LimitLine(60f, "一般").apply {
                lineWidth = 1f
                enableDashedLine(10f, 10f, 0f)
                labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                lineColor = Color.parseColor("#9EA5B5")
                textSize = 10f
                textColor =
                    Color.parseColor("#9EA5B5")
            }
        lineChart.axisLeft.let {
            // Clearing first keeps a repeated full setup from stacking duplicate lines.
            it.removeAllLimitLines()
            // The range 0..5 is inclusive, so six thin unlabelled lines are drawn at 0, 10, 20,
            // 30, 40 and 50.
            for (index in 0..5) {
                val limitLine =
                    LimitLine((index * 10).toFloat(), "").apply {
                        lineWidth = 0.1f
                        labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
                        lineColor = Color.parseColor("#9EA5B5")
                    }
                it.addLimitLine(limitLine)
            }

            it.addLimitLine(extremum)
            it.addLimitLine(veryNoisy)
            it.addLimitLine(noisy)
            it.addLimitLine(average)
            // A fixed range keeps every reference line visible, whatever the recorded values are.
            it.axisMinimum = 0f
            it.axisMaximum = 140f
        }
        // Only the left axis carries labels and limit lines.
        lineChart.axisRight.isEnabled = false

        // create a dataset and give it a type
        val set = LineDataSet(data, "").apply {
            // In LINEAR mode the cubicIntensity set below has no effect, since it only shapes
            // CUBIC_BEZIER curves.
            mode = LineDataSet.Mode.LINEAR
            cubicIntensity = 0.02f
            setDrawFilled(true)
            setDrawCircles(false)
            color = Color.parseColor("#62A8E3")
            //高亮点
            setDrawHorizontalHighlightIndicator(false)
            // The fill opacity is 70 out of 255, so the area under the line stays light.
            fillAlpha = 70
            setDrawValues(false)

        }
        val dataSets = ArrayList<ILineDataSet>().apply {
            add(set)
        }
        // The chart holds exactly one data set. The reuse path above relies on this by reading
        // index 0.
        val lineData = LineData(dataSets)
        lineChart.data = lineData
        lineChart.legend.isEnabled = false
        lineChart.invalidate()
    }

    @SuppressLint("SimpleDateFormat")
    fun loadHistory(id: String) {
        val historyData = historyDataSource.getString(id,"")
        historyModel = gson.fromJson(historyData,HistoryModel::class.java)?:return
        // This guard keeps views that are not yet bound from being touched if it runs before
        // initViews.
        if (!::lineChart.isInitialized) return
        tvTitle.text = historyModel.title
        tvAvg.text = historyModel.avg.toString()
        tvMin.text = historyModel.min.toString()
        tvMax.text = historyModel.max.toString()
        // Duration is shown in seconds with an "s" suffix, e.g. 30 becomes "30s".
        tvDuration.text = "${historyModel.duration}s"
        tvPosition.text = historyModel.positionName
        //设置日期
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // time is taken as epoch milliseconds and formatted in the device's default time zone to
        // minute precision.
        val date = Date(historyModel.time)
        tvDate.text = simpleDateFormat.format(date)
        val entries = ArrayList<Entry>()
        var index = 0
        // data must not be null, or the !! throws. Each sample becomes one point whose x is its
        // position, so three samples are placed at x = 0, 1 and 2, with toInt dropping any
        // fraction.
        historyModel.data!!.forEach {
            val value = it.toInt()
            entries.add(Entry(index++.toFloat(), value.toFloat()))
        }
        updateChart(entries)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Code 120 matches both requests in bindListeners. The live permission state is checked,
        // not grantResults. A grant saves right away, with no reward video even when isVideo is
        // set, and stops the loop. A denial marked "don't ask again" shows a toast, and a plain
        // denial does nothing.
        if (requestCode == 120) {
            for (permission in permissions) {
                when {
                    permission == Manifest.permission.WRITE_EXTERNAL_STORAGE
                            && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> {
                        captureReport()
                        break
                    }
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> {
                        Toast.makeText(
                            this,
                            "图片保存缺少存储必要权限,请到应用设置中打开!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        // The base class still receives every result, including those with other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
