/*
 * Fetches an on/off status from a server, caches it, and turns it into a settings object whose
 * banner, splash, native-ad and video flags all equal that status. loadConfig returns the cached
 * settings or calls fetchStatus. fetchStatus returns the cached status or starts a thread that
 * runs fetchRemoteConfig. When the network is used, callbacks run on that thread, not on the
 * caller's.
 */
package app.util

import android.content.Context
import app.settings.DecibelMeterSettings
import com.obnerio.net.decibelmeter.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class RemoteConfig {
    interface ConfigReadyListener {
        fun onConfigReady(settings: DecibelMeterSettings)
    }
    interface FetchCallback {
        fun onResult(result: Boolean)
    }

    companion object {
        // Set once the server has answered, so later requests reuse the cached result
        @Volatile
        private var fetched = false
        /**
         * Holds the last fetched status and is read only once fetched is true.
         */
        @Volatile
        private var enabled = false

        /**
         * Set by loadConfig's callback on failure too, so after a failed fetch, settings with
         * every flag false are cached and later loadConfig calls return them without fetching
         * again.
         */
        @Volatile
        private var config: DecibelMeterSettings? = null

        fun getConfig(): DecibelMeterSettings? {
            return config
        }

        /**
         * The lock covers only the cache check and the start of the fetch, and the callback runs
         * after the lock is released.
         */
        @Synchronized
        fun loadConfig(context: Context, callBack: ConfigReadyListener) {
            if (getConfig() != null) {
                callBack.onConfigReady(getConfig()!!)
                return
            }
            fetchStatus(context, object : FetchCallback {
                override fun onResult(result: Boolean) {
                    // The channel is always "vivo", and the four ad flags all copy the single
                    // status.
                    setConfig(DecibelMeterSettings())
                    config!!.setChannel("vivo")
                    config!!.setBanner(result)
                    config!!.setSplash(result)
                    config!!.setNativeAd(result)
                    config!!.setVideo(result)
                    callBack.onConfigReady(config!!)
                }
            })
        }
        @Synchronized
        fun fetchStatus(context: Context, callBack: FetchCallback) {
            if (fetched) {
                callBack.onResult(enabled)
                return
            }
            // The request runs off the calling thread, and fetchStatus returns before any result
            // arrives.
            Thread(Runnable {
                fetchRemoteConfig(context, callBack)
            }).start()
        }

        private fun fetchRemoteConfig(context: Context, callBack: FetchCallback) {
            // The string resource is the prefix, and package, channel and version query values are
            // appended to it.
            val url = context.resources.getString(R.string.request_link) +
                    "com.example.decibelmeter&c=vivo&vn=1.0&vc=1"
            var urlConnection: HttpURLConnection? = null
            try {
                urlConnection = URL(url).openConnection() as HttpURLConnection
                // A connect or read taking more than 5 seconds throws, and the catch below reports
                // false.
                urlConnection.connectTimeout = 5000
                urlConnection.requestMethod = "GET"
                urlConnection.readTimeout = 5000
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = urlConnection.inputStream
                    // Only a body of exactly 1 enables: "1" gives true and "0" gives false.
                    enabled = readStatusCode(inputStream) == 1
                    fetched = true
                    callBack.onResult(enabled)
                } else {
                    // A non-200 response reports false without setting fetched, so the next
                    // fetchStatus call tries again.
                    callBack.onResult(false)
                }
            } catch (e: Exception) {
                // Also catches the NumberFormatException from readStatusCode when the body is not
                // an integer.
                e.printStackTrace()
                callBack.onResult(false)
            } finally {
                urlConnection!!.disconnect()
            }
        }

        fun setConfig(config: DecibelMeterSettings?) {
            this.config = config
        }

        // The response body is a single integer status
        fun readStatusCode(stream: InputStream): Int {
            // Lines are joined without separators, so a body of "1\n" becomes "1".
            val sb = StringBuffer()
            val reader = BufferedReader(InputStreamReader(stream))
            reader.let {
                try {
                    var str: String?
                    while ((reader.readLine().also { str = it }) != null) {
                        sb.append(str)
                    }
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Throws NumberFormatException for empty or non-numeric text, with surrounding
            // whitespace included.
            return sb.toString().toInt()
        }
    }
}
