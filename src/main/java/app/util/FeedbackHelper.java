/*
 * Builds and launches an email intent for user feedback, with the app name as the subject and
 * device and app-version details in the body. buildFeedbackIntent first tries a mailto intent that
 * carries the subject and body in its URI. When no installed activity can handle that intent, it
 * falls back to a plain-text send intent wrapped in a chooser. getDeviceName and capitalize
 * produce the device line, and sendFeedback starts whichever intent results.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.obnerio.net.decibelmeter.R;

import java.util.Collection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class FeedbackHelper {
    public final static class FeedbackIntentBuilder {

        public FeedbackIntentBuilder() {
        }

        public FeedbackIntentBuilder(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void sendFeedback(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(buildFeedbackIntent(context));
        }

        /**
         * For example, manufacturer "acme" with model "acme X1" gives "Acme X1", and with model
         * "Z9" gives "Acme Z9". The prefix check is case-sensitive, so model "Acme X1" with
         * manufacturer "acme" gives "Acme Acme X1".
         */
        public final String getDeviceName() {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            Intrinsics.checkNotNullExpressionValue(model, "model");
            Intrinsics.checkNotNullExpressionValue(manufacturer, "manufacturer");
            // When the model starts with the manufacturer, only the model is capitalized. Otherwise the result is
            // the capitalized manufacturer, a space, and the unchanged model.
            return (StringsKt.startsWith(model, manufacturer, false) ? capitalize(model) : capitalize(manufacturer) + ' ' + model);
        }

        /**
         * Null or empty input returns an empty string; otherwise only the first character is
         * upper-cased, so "pixel 7" becomes "Pixel 7" and "Pixel" comes back unchanged.
         */
        public final String capitalize(String text) {
            if (text != null && !(text.length() == 0)) {
                char charAt = text.charAt(0);
                if (!Character.isUpperCase(charAt)) {
                    char upperCase = Character.toUpperCase(charAt);
                    String substring = text.substring(1);
                    Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                    return upperCase + substring;
                }
                return text;
            }
            return "";
        }

        public
        final
        Intent buildFeedbackIntent(Context context) {
            String appVersion = null;
            PackageInfo packageInfo;
            String osVersion = Build.VERSION.RELEASE;
            int apiLevel = Build.VERSION.SDK_INT;
            String deviceName = getDeviceName();
            // If the package lookup fails, packageInfo and appVersion both stay null, and the
            // body's app-version line reads "null", since StringBuilder appends a null String as
            // that text.
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            appVersion = packageInfo != null ? packageInfo.versionName : appVersion;
            String string = context.getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.app_name)");
            // The body is a fixed block of labelled lines with the device name, API level, OS
            // release, app version and a fixed username, followed by a content prompt where the
            // user types.
            StringBuilder body = new StringBuilder();
            body.append("--------------------\n");
            body.append("设备信息:\n\n");
            body.append("手机名称 :").append(deviceName).append("\n");
            body.append("API Level: ").append(apiLevel).append("\n");
            body.append("版本: ").append(osVersion).append("\n");
            body.append("APP版本: ").append(appVersion).append("\n");
            body.append("Username: customer\n");
            body.append("--------------------\n\n");
            body.append("内容 : ");

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each part is percent-encoded with Uri.encode so that spaces, newlines and non-ASCII
            // characters in the subject and body survive inside the mailto URI.
            intent.setData(Uri.parse("mailto:" + Uri.encode("developer@mail.example") + "?subject=" + Uri.encode(string) + "&body=" + Uri.encode(body.toString())));
            // Checks whether any installed activity handles this mailto intent, so the mailto
            // intent is returned only when at least one handler exists; an empty result moves on
            // to the plain-text fallback.
            Collection<?> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            Intrinsics.checkNotNullExpressionValue(activities, "context.packageManager.queryIntentActivities(intent, 0)");
            if (!activities.isEmpty()) {
                return intent;
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, string);
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            // The chooser lets the user pick any app that accepts text/plain. The new-task flag is
            // set again on the chooser because the chooser is the intent actually started.
            Intent createChooser = Intent.createChooser(intent, "Send feedback for developer");
            Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(sendIntent, \"Send feedback for developer\")");
            createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return createChooser;
        }
    }

    /**
     * The single shared builder instance; it holds no state, so every call builds a fresh intent.
     */
    @NotNull
    public final static FeedbackIntentBuilder companion = new FeedbackIntentBuilder(null);

}
