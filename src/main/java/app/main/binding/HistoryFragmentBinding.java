/*
 * Base binding for the history screen layout. It holds final references to the clear and edit
 * labels, the record list, an ad container frame and the reset label, all supplied once by the
 * subclass constructor.
 */
package app.main.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HistoryFragmentBinding extends ViewDataBinding {

  public final TextView clear;
  public final TextView edit;
  public final RecyclerView historyRecyclerView;
  public final FrameLayout nativeAdContainer;
  public final TextView resetIndex;

  public HistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clear, TextView edit, RecyclerView historyRecyclerView,
      FrameLayout nativeAdContainer, TextView resetIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.edit = edit;
    this.historyRecyclerView = historyRecyclerView;
    this.nativeAdContainer = nativeAdContainer;
    this.resetIndex = resetIndex;
  }
}
