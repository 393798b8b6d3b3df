/*
 * Binds the table frame layout: a HorizontalScrollView root wrapping a TableLayout, so a wide
 * table scrolls sideways inside its parent. Inflate creates the tree, and bind finds the table by
 * ID, throwing with the missing ID's resource name if it is absent.
 */
package com.ixvatia.markdown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.markdown.R;

/**
 * 表格框架布局
 */
public final class MdAdapterTableBlockBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Receives the table's rows; it is found by ID under the root rather than taken as the root.
   */
  @NonNull
  public final TableLayout tableLayout;

  private MdAdapterTableBlockBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TableLayout tableLayout) {
    this.rootView = rootView;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MdAdapterTableBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdAdapterTableBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.md_adapter_table_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdAdapterTableBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required, so this block has a single exit. The cast of the root to
      // HorizontalScrollView below throws ClassCastException if the layout root changes type.
      id = R.id.table_layout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      return new MdAdapterTableBlockBinding((HorizontalScrollView) rootView, tableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
