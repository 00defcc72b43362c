/*
 * Builds a modal privacy consent dialog whose message links to the privacy policy and to the user
 * agreement. Neither the back key nor a touch outside closes it. The caller's listener sits on
 * both the agree and the disagree button, so it must tell them apart by the clicked view and close
 * the dialog itself through dismiss. Each link is a ClickableSpan that opens WebActivity with a
 * title and a URL built from string resources.
 */
package app.ui.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.main.LegalText;

import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.activity.WebActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrivacyDialog {
  @NotNull
  public QMUIDialog dialog;

  public PrivacyDialog(@NotNull Context context, @NotNull View.OnClickListener onClickListener) {
    dialog = new QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.layout_main_pop_up_dialog_privacy).create();
    // With both flags off, neither an outside tap nor the back key closes the dialog.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);

    TextView disagreeButton = dialog.findViewById(R.id.privacy_popup_dialog_disagree);
    assert disagreeButton != null;
    // The same listener serves both buttons; the clicked view passed to it is how the caller knows
    // which one was pressed.
    disagreeButton.setOnClickListener(onClickListener);
    TextView agreeButton = dialog.findViewById(R.id.privacy_popup_dialog_agree);
    assert agreeButton != null;
    agreeButton.setOnClickListener(onClickListener);

    TextView contentView = dialog.findViewById(R.id.privacy_popup_dialog_content);

    // The spans below use fixed character indexes into this string, so rewording it before or
    // inside the titles needs new start and end values.
    SpannableString content = new SpannableString("我们依据最新的法律，为了更好的为您提供服务，请仔细阅读我们的《隐私政策》和《用户协议》，未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n\n点击同意即表示您已阅读完毕并接受我们的服务。");
    // Clickable links over the two bracketed document titles in the text above
    content.setSpan(new PrivacyLinkSpan(context), 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
    content.setSpan(new ServiceTermLinkSpan(context), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    assert contentView != null;
    contentView.setText(content);
    // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
    contentView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void show() {
    this.dialog.show();
  }

  public void dismiss() {
    this.dialog.dismiss();
  }

  /**
   * Keeps the context it was built with, both for resource lookups and for starting WebActivity.
   */
  private static final class PrivacyLinkSpan extends ClickableSpan {
    private final Context context;

    private PrivacyLinkSpan(Context context) {
      this.context = context;
    }

    @Override
    public void onClick(@NotNull View widget) {
      Intrinsics.checkNotNullParameter(widget, "widget");
      var intent = new Intent(context, WebActivity.class);
      intent.putExtra("title", LegalText.companion.getPrivacyPolicy());
      String format = context.getResources().getString(R.string.privacy_url);
      Intrinsics.checkNotNullExpressionValue(format, "context.resources.getString(R.string.privacy_url)");
      // privacy_url is a format string, filled with app_name as the first argument and company as
      // the second.
      String url = String.format(format, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.company));
      Intrinsics.checkNotNullExpressionValue(url, "java.lang.String.format(format, *args)");
      intent.putExtra("url", url);
      // Starts from the context that was given to the dialog, with the title and url as extras.
      context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
      Intrinsics.checkNotNullParameter(ds, "ds");
      super.updateDrawState(ds);
      // Opaque red. Both settings come after super, so they replace
      // the default link colour.
      ds.setColor(Color.RED);
      ds.setUnderlineText(true);
    }
  }

  /**
   * Same as PrivacyLinkSpan, except the title is the user agreement and the URL is service_term_url.
   */
  private static final class ServiceTermLinkSpan extends ClickableSpan {
    private final Context context;

    private ServiceTermLinkSpan(Context context) {
      this.context = context;
    }

    @Override
    public void onClick(@NotNull View widget) {
      Intrinsics.checkNotNullParameter(widget, "widget");
      var intent = new Intent(context, WebActivity.class);
      intent.putExtra("title", LegalText.companion.getUserAgreement());
      String format = context.getResources().getString(R.string.service_term_url);
      Intrinsics.checkNotNullExpressionValue(format, "context.resources.getString(R.string.service_term_url)");
      // Same argument order as the privacy link: app_name first, company second.
      String url = String.format(format, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.company));
      Intrinsics.checkNotNullExpressionValue(url, "java.lang.String.format(format, *args)");
      intent.putExtra("url", url);
      context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
      Intrinsics.checkNotNullParameter(ds, "ds");
      super.updateDrawState(ds);
      ds.setColor(Color.RED);
      ds.setUnderlineText(true);
    }
  }
}
