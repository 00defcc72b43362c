/*
 * Shows the saved history records in a RecyclerView. From there the user can enter an edit mode,
 * clear records, flip the sort order or open one record in DetailActivity. The current mode is
 * kept only in the texts of the edit and clear buttons: the click handlers read those labels to
 * decide what to do, then rewrite them, while the view model's setAllStatus gives every record the
 * matching status. onCreateView sets the binding, then obtains the view model, then builds the
 * adapter, and each of these steps needs the one before it. Every action ends with
 * notifyDataSetChanged so the rows redraw.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.adapter.RecordAdapter;
import app.main.binding.HistoryFragmentBinding;
import app.settings.HistoryModel;
import app.ui.HistoryViewModel;


import com.obnerio.net.decibelmeter.R;
import com.obnerio.net.decibelmeter.activity.DetailActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryFragment extends Fragment {
  @NotNull
  public static final Companion Companion = new Companion(null);
  /**
   * Assigned in onCreateView; every read guards against null and throws
   * UninitializedPropertyAccessException, so handlers reached earlier fail loudly.
   */
  public HistoryFragmentBinding binding;
  public HistoryViewModel viewModel;
  /**
   * Created in setupRecyclerView around the list returned by getHistoryList; onResume and every
   * click handler redraw through it.
   */
  public RecordAdapter adapter;

  // Toggles between normal and edit mode
  public static final void onEditClick(HistoryFragment fragment, View view) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    HistoryFragmentBinding binding = fragment.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    final RecyclerView.Adapter adapter;
    // Edit mode is recognised only by the edit button reading 完成, the label this method writes on
    // entering it. Changing that text here but not in the else branch would leave the toggle stuck
    // in one mode.
    if (Intrinsics.areEqual(binding.edit.getText().toString(), "完成")) {
      HistoryFragmentBinding binding1 = fragment.binding;
      if (binding1 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding1.clear.setText("清空");

      HistoryFragmentBinding binding2 = fragment.binding;
      if (binding2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding2.edit.setText("编辑");

      HistoryViewModel viewModel = fragment.viewModel;
      if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
        throw null;
      }
      // Normal mode gives every record status 0, and edit mode gives it 1; opening a record also
      // writes 0.
      viewModel.setAllStatus(0);
      adapter = fragment.adapter;
      if (adapter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
      }
    } else {
      HistoryFragmentBinding binding1 = fragment.binding;
      if (binding1 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding1.clear.setText("清除");

      HistoryFragmentBinding binding2 = fragment.binding;
      if (binding2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding2.edit.setText("完成");

      HistoryViewModel viewModel = fragment.viewModel;
      if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
        throw null;
      }
      viewModel.setAllStatus(1);
      adapter = fragment.adapter;
      if (adapter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
      }
    }
    // Both branches end here, so every row redraws with its new status.
    adapter.notifyDataSetChanged();
  }

  // Clears all records, or only the selected ones while in edit mode
  public static final void onClearClick(HistoryFragment fragment, View view) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    HistoryFragmentBinding binding = fragment.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }

    final RecyclerView.Adapter adapter;
    // The clear button reads 清空 in normal mode, so this branch deletes everything. Any other label
    // means edit mode, where removeDeleted is called instead.
    if (Intrinsics.areEqual(binding.clear.getText().toString(), "清空")) {
      HistoryViewModel viewModel = fragment.viewModel;
      if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
        throw null;
      }
      viewModel.clearAll();
      adapter = fragment.adapter;
      if (adapter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
      }
    } else {
      HistoryViewModel viewModel = fragment.viewModel;
      if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
        throw null;
      }
      viewModel.removeDeleted();
      // After the removal the labels go back to their normal-mode texts, so the next clear click
      // takes the clear-all branch.
      HistoryFragmentBinding binding1 = fragment.binding;
      if (binding1 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding1.clear.setText("清空");

      HistoryFragmentBinding binding2 = fragment.binding;
      if (binding2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding2.edit.setText("编辑");
      adapter = fragment.adapter;
      if (adapter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Flips the history sort order and redraws the list. This is wired to resetIndex.
   */
  public static final void onRefreshClick(HistoryFragment fragment, View view) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    HistoryViewModel viewModel = fragment.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
      throw null;
    }
    viewModel.toggleSort();
    RecyclerView.Adapter adapter = fragment.adapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  @SuppressLint("NotifyDataSetChanged")
  public void onResume() {
    super.onResume();
    // Reloads the history each time the fragment comes back to the foreground, for example after
    // DetailActivity closes, then redraws. The adapter exists by now because onCreateView runs
    // before onResume.
    initViewModel();
    RecyclerView.Adapter adapter = this.adapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Called from onCreateView, onCreate and onResume, so loadHistory can run several times for one fragment.
   */
  public final void initViewModel() {
    // A ViewModelProvider scoped to this fragment returns the same HistoryViewModel on every call,
    // so repeated calls reuse one instance and only repeat loadHistory.
    ViewModel model = new ViewModelProvider(this).get(HistoryViewModel.class);
    Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this).get(HistoryViewModel::class.java)");
    this.viewModel = ((HistoryViewModel) model);
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
      throw null;
    }
    viewModel.loadHistory();
  }

  @SuppressLint("NotifyDataSetChanged")
  public final void setupRecyclerView() {
    HistoryViewModel viewModel = this.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
      throw null;
    }
    // The adapter keeps this list reference from here on; later reloads reach the screen only
    // through notifyDataSetChanged on this adapter.
    ArrayList<HistoryModel> list = viewModel.getHistoryList();
    adapter = new RecordAdapter(list);
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    adapter.setItemClickListener(new RecordAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(@NotNull HistoryModel historyModel) {
        Intrinsics.checkNotNullParameter(historyModel, "historyModel");
        // Reached through the static accessors from inside the anonymous listener; these return
        // null rather than throwing, hence the checks.
        HistoryFragmentBinding binding = HistoryFragment.getBinding(HistoryFragment.this);
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        // Opening a record also leaves edit mode: the labels and every record's status return to
        // normal before DetailActivity starts.
        binding.clear.setText("清空");

        HistoryFragmentBinding binding1 = HistoryFragment.getBinding(HistoryFragment.this);
        if (binding1 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        binding1.edit.setText("编辑");
        HistoryViewModel viewModel = HistoryFragment.getViewModel(HistoryFragment.this);
        if (viewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("historyViewModel");
          throw null;
        }
        viewModel.setAllStatus(0);
        Intent intent = new Intent(getContext(), DetailActivity.class);

        Bundle bundle = new Bundle();
        // Only the record's time goes to DetailActivity, turned into a string under the key
        // history-data.
        String data = String.valueOf(historyModel.getTime());
        bundle.putString("history-data", data);

        intent.putExtras(bundle);
        startActivity(intent);
      }
    });

    Context context = requireContext();
    LinearLayoutManager manager = new LinearLayoutManager(context);
    HistoryFragmentBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    binding.historyRecyclerView.setLayoutManager(manager);

    HistoryFragmentBinding binding1 = this.binding;
    if (binding1 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }

    RecyclerView recyclerView = binding1.historyRecyclerView;
    RecordAdapter adapter = this.adapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    recyclerView.setAdapter(adapter);

    HistoryFragmentBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }

    // Captured by the three lambdas below, which forward each click to the matching static handler
    // together with this fragment.
    final HistoryFragment fragment = this;
    binding2.edit.setOnClickListener((clickedView) -> {
      HistoryFragment.onEditClick(fragment, clickedView);
    });

    HistoryFragmentBinding binding3 = this.binding;
    if (binding3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    binding3.clear.setOnClickListener((clickedView) -> {
      HistoryFragment.onClearClick(fragment, clickedView);
    });

    HistoryFragmentBinding binding4 = this.binding;
    if (binding4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // The resetIndex button triggers the sort toggle, not a reload.
    binding4.resetIndex.setOnClickListener((clickedView) -> {
      HistoryFragment.onRefreshClick(fragment, clickedView);
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loads history as soon as the fragment is created; onCreateView calls initViewModel again
    // before building the adapter.
    initViewModel();
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_history, container, false);
    Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layout.fragment_history, container, false)");
    binding = ((HistoryFragmentBinding) inflated);

    // Must come before setupRecyclerView, which reads viewModel to get the list the adapter will
    // show.
    initViewModel();
    setupRecyclerView();

    ViewDataBinding rootBinding = binding;
    if (rootBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    } else {
      View root = rootBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
      this();
    }
  }

  /**
   * Return the raw field, so the result is null before onCreateView or onCreate have run.
   */
  public static final HistoryFragmentBinding getBinding(HistoryFragment fragment) {
    return fragment.binding;
  }

  public static final HistoryViewModel getViewModel(HistoryFragment fragment) {
    return fragment.viewModel;
  }
}
