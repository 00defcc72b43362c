/*
 * Builds the settings screen, whose two switches, keep-screen-on and show-position, are stored
 * through SettingUtils. initViews first sets each switch from its stored value and only then
 * attaches the change listeners, so restoring the state neither writes back to storage nor touches
 * the window. A change to keep-screen-on is saved and also applied at once to the host activity's
 * window; a change to show-position is only saved. The layout's viewModel variable is bound to a
 * new QqGroupHelper.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.main.binding.SettingsBinding;
import app.util.SettingUtils;
import app.ui.QqGroupHelper;

import com.obnerio.net.decibelmeter.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsFragment extends Fragment {
  /**
   * Assigned in onCreateView before initViews runs; any read while it is still null throws
   * UninitializedPropertyAccessException.
   */
  public SettingsBinding binding;

  public static final void onKeepScreenOnChanged(SettingsFragment fragment, CompoundButton buttonView, boolean isChecked) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");

    SettingUtils.Companion providerInstance = SettingUtils.Companion;
    Context context = fragment.requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
    // The value is saved before the window flag changes, so the stored setting follows the switch
    // even if requireActivity then throws because the fragment is detached.
    providerInstance.getInstance(context).setScreenOn(isChecked);
    Window window = fragment.requireActivity().getWindow();
    if (isChecked) {
      // The flag acts on the host activity's window only, and takes effect at once.
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  public static final void onShowPositionChanged(SettingsFragment fragment, CompoundButton compoundButton, boolean isChecked) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");

    SettingUtils.Companion providerInstance = SettingUtils.Companion;
    Context context = fragment.requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
    // Only stored; nothing on screen changes in this fragment.
    providerInstance.getInstance(context).setPosition(isChecked);
  }

  public final void initViews() {
    SettingsBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    QqGroupHelper helper = new QqGroupHelper();
    // A fresh helper is created on every call, so each inflated view gets its own instance.
    binding.setViewModel(helper);

    SettingsBinding binding1 = this.binding;
    if (binding1 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    SwitchCompat keepScreenSwitch = binding1.keepScreenOn;

    SettingUtils.Companion providerInstance = SettingUtils.Companion;
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

    // Each setting is read through its own getInstance lookup with the current context.
    SettingUtils settingUtilsInstance = providerInstance.getInstance(context);
    keepScreenSwitch.setChecked(settingUtilsInstance.isScreenOn());

    SettingsBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    SwitchCompat showPositionSwitch = binding2.showPosition;
    Context positionContext = requireContext();
    Intrinsics.checkNotNullExpressionValue(positionContext, "requireContext()");

    SettingUtils positionUtilsInstance = providerInstance.getInstance(positionContext);
    showPositionSwitch.setChecked(positionUtilsInstance.isPosition());

    SettingsBinding binding3 = this.binding;
    if (binding3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    final SettingsFragment fragment = this;
    // The listeners are attached after the setChecked calls above. Attaching them first would make
    // restoring the state save the same values again and re-apply the window flag.
    binding3.keepScreenOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onKeepScreenOnChanged(fragment, buttonView, isChecked);
    });

    SettingsBinding binding4 = this.binding;
    if (binding4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }

    binding4.showPosition.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onShowPositionChanged(fragment, buttonView, isChecked);
    });
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layout.fragment_settings, container, false)");
    this.binding = ((SettingsBinding) inflated);
    // Needs the binding, so it runs only after the assignment above.
    initViews();

    ViewDataBinding rootBinding = this.binding;
    if (rootBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    } else {
      View root = rootBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
    }
  }
}
