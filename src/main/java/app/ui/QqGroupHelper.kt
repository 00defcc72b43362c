/*
 * Collects UI actions for the settings screens: copying a group number to the clipboard with a
 * confirmation toast, starting the feedback flow, and opening the privacy policy or the service
 * terms in WebActivity. Each legal page's URL comes from a string resource template, formatted
 * with the app name and company name, and is passed with a title in a Bundle.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.main.LegalText
import app.main.app.AppHolder
import app.util.ActivityLauncher
import app.util.FeedbackHelper
import com.obnerio.net.decibelmeter.R
import com.obnerio.net.decibelmeter.activity.WebActivity
import com.obnerio.net.decibelmeter.base.MyApplication

class QqGroupHelper {
    val QQ_GROUP_NUMBER = "123456789"

    /**
     * The number to copy comes from the caller, and the clip label is fixed as "Label".
     */
    fun copyToClipboard(qqGroupNumber: String) {
        val clipboardManager = AppHolder.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", qqGroupNumber)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(MyApplication.holder.instance, "qq群号已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    fun joinGroup() {
        // Only delegates to FeedbackHelper's sendFeedback, using the application object as the
        // context.
        FeedbackHelper.companion.sendFeedback(AppHolder.getApp())
    }

    fun openPrivacyPolicy() {
        val bundle = Bundle()
        // The app name and company fill the template's format arguments in that order.
        val url = String.format(
            AppHolder.getApp().resources.getString(R.string.privacy_url),
            AppHolder.getApp().resources.getString(R.string.app_name),
            AppHolder.getApp().resources.getString(R.string.company)
        )
        // The "title" and "url" keys are what WebActivity receives through ActivityLauncher.
        bundle.putString("title", LegalText.privacyPolicy)
        bundle.putString("url", url)
        ActivityLauncher.start(WebActivity::class.java, bundle)
    }

    fun openServiceTerms() {
        val bundle = Bundle()
        val url = String.format(
            AppHolder.getApp().resources.getString(R.string.service_term_url),
            AppHolder.getApp().resources.getString(R.string.app_name),
            AppHolder.getApp().resources.getString(R.string.company)
        )
        bundle.putString("title", LegalText.userAgreement)
        bundle.putString("url", url)
        ActivityLauncher.start(WebActivity::class.java, bundle)
    }
}
