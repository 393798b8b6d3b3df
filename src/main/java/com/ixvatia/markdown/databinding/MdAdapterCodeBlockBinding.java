/*
 * Binds the code-block layout: a LinearLayout root holding three TextViews for the code text, a
 * copy control and a title. The inflate overloads build the view tree and pass it to bind. Bind
 * looks up each child by ID and throws if one is absent, so every public field of a returned
 * binding is non-null. Callers keep the binding and use its fields instead of repeated lookups.
 */
package com.ixvatia.markdown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.markdown.R;

/**
 * 代码块话布局，加了复制功能
 */
public final class MdAdapterCodeBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

    /**
     * 代码块内容
     */
  @NonNull
  public final TextView codeCell;

    /**
     * 代码块复制按钮
     */
  @NonNull
  public final TextView codeCopy;

    /**
     * 代码块标题
     */
  @NonNull
  public final TextView codeInfo;

  private MdAdapterCodeBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView codeCell,
      @NonNull TextView codeCopy, @NonNull TextView codeInfo) {
    this.rootView = rootView;
    this.codeCell = codeCell;
    this.codeCopy = codeCopy;
    this.codeInfo = codeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MdAdapterCodeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdAdapterCodeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters, and it
    // returns the inflated root itself rather than the parent, which is what bind needs; attaching
    // is done separately.
    View root = inflater.inflate(R.layout.md_adapter_code_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdAdapterCodeBlockBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the ID that was not found; for example, if codeCopy is absent, id is R.id.codeCopy
    // when the block is left.
    missingId: {
      id = R.id.code_cell;
      TextView codeCell = ViewBindings.findChildViewById(rootView, id);
      if (codeCell == null) {
        break missingId;
      }

      id = R.id.codeCopy;
      TextView codeCopy = ViewBindings.findChildViewById(rootView, id);
      if (codeCopy == null) {
        break missingId;
      }

      id = R.id.codeInfo;
      TextView codeInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeInfo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new MdAdapterCodeBlockBinding((LinearLayout) rootView, codeCell, codeCopy, codeInfo);
    }
    // The resource name of the missing ID goes into the message, so the exception names the exact
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
