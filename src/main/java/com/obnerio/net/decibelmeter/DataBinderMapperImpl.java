/*
 * Maps data-binding layout resource ids and root view tags to the binding classes for four
 * layouts. A static table turns each layout id into a local index from 1 to 4. getDataBinder
 * switches on that index and builds the binding only when the root view's tag matches that
 * layout's "layout/<name>_0" tag. Layouts missing from the table give null, while a known layout
 * with a missing or wrong tag throws. collectDependencies names two more mappers that cover other
 * modules' layouts.
 */
package com.obnerio.net.decibelmeter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.binding.ActivityWebBindingImpl;
import app.main.binding.HistoryFragmentBindingImpl;
import app.main.binding.ItemRecordBindingImpl;
import app.main.binding.SettingsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for an absent key, so the indices start at 1 and callers treat 0
   * as "not one of these layouts".
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

  static {
    LAYOUT_IDS.put(R.layout.activity_web, 1);
    LAYOUT_IDS.put(R.layout.fragment_history, 2);
    LAYOUT_IDS.put(R.layout.fragment_settings, 3);
    LAYOUT_IDS.put(R.layout.item_layout, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_settings gives 3, and case 3 builds SettingsBindingImpl if
    // the tag is "layout/fragment_settings_0".
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        // A known layout whose root has no tag is an error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  1: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new HistoryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_layout_0".equals(tag)) {
            return new ItemRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the table, so another mapper can handle them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked; for a known layout with a tag, this method still
      // returns null.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Each root tag names its layout, as the tags in getDataBinder do.
    switch (tag == null ? "" : tag) {
      case "layout/activity_web_0": return R.layout.activity_web;
      case "layout/fragment_history_0": return R.layout.fragment_history;
      case "layout/fragment_settings_0": return R.layout.fragment_settings;
      case "layout/item_layout_0": return R.layout.item_layout;
      // Unknown tags, and null since it is switched as an empty string, give 0.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 is the id for all properties, and 3 is SettingsBinding's viewModel.
    switch (localId) {
      case 0: return "_all";
      case 3: return "viewModel";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both mappers are returned in this order as dependencies of this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
