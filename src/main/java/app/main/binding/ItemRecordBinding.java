/*
 * Base binding for one record row. It holds the bound HistoryModel in mItem plus final references
 * to the average, maximum and minimum labels, the duration, name, time and title labels, and the
 * checkbox. mItem is a plain public field that the subclass reads on each binding pass, and
 * assigning it does not by itself schedule a pass.
 */
package app.main.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.HistoryModel;

public abstract class ItemRecordBinding extends ViewDataBinding {

  public HistoryModel mItem;
  public final TextView avgDb;
  public final CheckBox checkbox;
  public final TextView durationTextView;
  public final TextView maxDb;
  public final TextView minDb;
  public final TextView positionTextView;
  public final TextView timeTextView;
  public final TextView titleTextView;

  public ItemRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView avgDb, CheckBox checkbox, TextView durationTextView, TextView maxDb,
      TextView minDb, TextView positionTextView, TextView timeTextView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avgDb = avgDb;
    this.checkbox = checkbox;
    this.durationTextView = durationTextView;
    this.maxDb = maxDb;
    this.minDb = minDb;
    this.positionTextView = positionTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }
}
