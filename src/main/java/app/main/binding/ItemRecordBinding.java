package app.main.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.HistoryModel;

/**
 * Views are filled in parameter order from slots 5, 8, 7, 4, 6, 2, 3, 1.
 */
public abstract class ItemRecordBinding extends ViewDataBinding {

  /**
   * Not final and null until set. With no item, the subclass shows zeros and null text.
   */
  public HistoryModel mItem;
  public final TextView AvgDb;
  public final CheckBox checkbox;
  public final TextView DurationTextView;
  public final TextView MaxDb;
  public final TextView MinDb;
  public final TextView PositionTextView;
  public final TextView TimeTextView;
  public final TextView TitleTextView;

  public ItemRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView AvgDb, CheckBox checkbox, TextView DurationTextView, TextView MaxDb,
      TextView MinDb, TextView PositionTextView, TextView TimeTextView, TextView TitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.AvgDb = AvgDb;
    this.checkbox = checkbox;
    this.DurationTextView = DurationTextView;
    this.MaxDb = MaxDb;
    this.MinDb = MinDb;
    this.PositionTextView = PositionTextView;
    this.TimeTextView = TimeTextView;
    this.TitleTextView = TitleTextView;
  }
}
