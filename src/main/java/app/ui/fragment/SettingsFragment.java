package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.main.binding.SettingsBinding;
import app.util.SettingUtils;
import app.ui.QqGroupHelper;

import com.obnerio.net.decibelmeter.R;

import e.m.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings screen with two switches whose states are kept through SettingUtils.
 */
public final class SettingsFragment extends Fragment {
  public SettingsBinding binding;

  public static final void onKeepScreenOnChanged(SettingsFragment this$0, CompoundButton buttonView, boolean isChecked) {
    i.e(this$0, "this$0");

    SettingUtils.SettingUtilsProvider providerInstance = SettingUtils.Companion;
    Context context = this$0.requireContext();
    i.d(context, "requireContext()");
    providerInstance.getInstance(context).setScreenOn(isChecked);
    // The preference is saved first and then applied to the host window at once.
    Window window = this$0.m1().getWindow();
    // 128 = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    if (isChecked) {
      window.addFlags(128);
    } else {
      window.clearFlags(128);
    }
  }

  public static final void onSecondSwitchChanged(SettingsFragment this$0, CompoundButton compoundButton, boolean isChecked) {
    i.e(this$0, "this$0");

    SettingUtils.SettingUtilsProvider providerInstance = SettingUtils.Companion;
    Context context = this$0.requireContext();
    i.d(context, "requireContext()");
    // This switch only saves the preference; nothing here applies it to the UI.
    providerInstance.getInstance(context).setPosition(isChecked);
  }

  public final void initViews() {
    SettingsBinding binding = this.binding;
    if (binding == null) {
      i.p("binding");
      throw null;
    }
    QqGroupHelper helper = new QqGroupHelper();
    // QqGroupHelper is bound as the layout's viewModel variable.
    binding.setViewModel(helper);

    SettingsBinding binding1 = this.binding;
    if (binding1 == null) {
      i.p("binding");
      throw null;
    }
    SwitchCompat keepScreenSwitch = binding1.keepScreenSwitch;

    SettingUtils.SettingUtilsProvider providerInstance = SettingUtils.Companion;
    Context context = requireContext();
    i.d(context, "requireContext()");

    SettingUtils settingUtilsInstance = providerInstance.getInstance(context);
    // Switch states come from the saved settings before the listeners are attached below. Because
    // of that order, this initial setChecked neither writes the settings back nor touches the
    // window flag.
    keepScreenSwitch.setChecked(settingUtilsInstance.isScreenOn());

    SettingsBinding binding2 = this.binding;
    if (binding2 == null) {
      i.p("binding");
      throw null;
    }
    SwitchCompat showPositionSwitch = binding2.showPositionSwitch;
    Context positionContext = requireContext();
    i.d(positionContext, "requireContext()");

    SettingUtils positionUtilsInstance = providerInstance.getInstance(positionContext);
    showPositionSwitch.setChecked(positionUtilsInstance.isPosition());

    SettingsBinding binding3 = this.binding;
    if (binding3 == null) {
      i.p("binding");
      throw null;
    }
    final SettingsFragment fragment = this;
    // Attaching listeners after setChecked keeps the initial load from firing them.
    binding3.keepScreenSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onKeepScreenOnChanged(fragment, buttonView, isChecked);
    });

    SettingsBinding binding4 = this.binding;
    if (binding4 == null) {
      i.p("binding");
      throw null;
    }

    binding4.showPositionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onSecondSwitchChanged(fragment, buttonView, isChecked);
    });
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    i.e(inflater, "inflater");

    ViewDataBinding inflated = b.k.e_2.e(inflater, R.layout.fragment_settings, container, false);
    i.d(inflated, "inflate(inflater, R.layout.fragment_settings, container, false)");
    this.binding = ((SettingsBinding) inflated);
    // initViews reads this.binding, so it must run after the assignment above.
    initViews();

    ViewDataBinding rootBinding = this.binding;
    if (rootBinding == null) {
      i.p("binding");
      throw null;
    } else {
      View root = rootBinding.getRoot();
      i.d(root, "binding.root");
      return root;
    }
  }
}
