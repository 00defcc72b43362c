/*
 * Base binding for the web screen layout. It holds final references to the toolbar, title text and
 * web view, which the subclass constructor sets once from the mapped views.
 */
package app.main.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebBinding extends ViewDataBinding {

  public final Toolbar toolBar;
  public final TextView tvTitle;
  public final WebView webView;

  public ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolBar, TextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }
}
