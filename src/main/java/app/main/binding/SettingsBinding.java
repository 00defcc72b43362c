/*
 * Base binding for the settings screen. It holds final references to four clickable rows, two
 * switches, the company, position and screen rows, a restart button and three text views, plus the
 * QqGroupHelper view model. The subclass wires row clicks to view model actions and receives the
 * model through setViewModel.
 */
package app.main.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.ui.QqGroupHelper;

public abstract class SettingsBinding extends ViewDataBinding {

  /**
   * Plain field read at click time by the subclass. Assigning it directly skips the dirty flag and
   * the rebind that setViewModel requests.
   */
  public QqGroupHelper viewModel;
  public final RelativeLayout rowFirst;
  public final RelativeLayout company;
  public final SwitchCompat keepScreenOn;
  public final RelativeLayout rowThird;
  public final RelativeLayout rowSecond;
  public final RelativeLayout rowFourth;
  public final Button restart;
  public final RelativeLayout rlPosition;
  public final RelativeLayout screen;
  public final SwitchCompat showPosition;
  public final TextView tips;
  public final TextView title;
  public final TextView tvVersion;

  public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rowFirst, RelativeLayout company, SwitchCompat keepScreenOn,
      RelativeLayout rowThird, RelativeLayout rowSecond, RelativeLayout rowFourth,
      Button restart, RelativeLayout rlPosition, RelativeLayout screen,
      SwitchCompat showPosition, TextView tips, TextView title, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowFirst = rowFirst;
    this.company = company;
    this.keepScreenOn = keepScreenOn;
    this.rowThird = rowThird;
    this.rowSecond = rowSecond;
    this.rowFourth = rowFourth;
    this.restart = restart;
    this.rlPosition = rlPosition;
    this.screen = screen;
    this.showPosition = showPosition;
    this.tips = tips;
    this.title = title;
    this.tvVersion = tvVersion;
  }

  /**
   * The subclass stores the model here and schedules a pass.
   */
  public abstract void setViewModel(QqGroupHelper viewModel);
}
