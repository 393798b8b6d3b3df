/*
 * Binds the table-cell layout, whose root is a ChatAnswerTextView showing one cell's content.
 * Unlike the other bindings, it exposes no fields beyond getRoot.
 */
package com.ixvatia.markdown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.markdown.R;
import com.ixvatia.markdown.view.textview.ChatAnswerTextView;

/**
 * 表格数据显示布局
 */
public final class MdAdapterTableCellBinding implements ViewBinding {
  @NonNull
  private final ChatAnswerTextView rootView;

  private MdAdapterTableCellBinding(@NonNull ChatAnswerTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChatAnswerTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MdAdapterTableCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdAdapterTableCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.md_adapter_table_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdAdapterTableCellBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly because no ID lookup would catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the cell layout root is not a ChatAnswerTextView.
    return new MdAdapterTableCellBinding((ChatAnswerTextView) rootView);
  }
}
