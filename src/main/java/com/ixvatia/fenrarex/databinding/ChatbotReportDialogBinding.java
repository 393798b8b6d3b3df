/*
 * Binds chatbot_report_dialog. inflate builds the view tree under a LinearLayout root, and bind
 * fills the binding from that tree. Six children are looked up by id, while llBottomSheet is the
 * root view itself, so it needs no lookup and can never be reported missing. The first id not
 * found aborts binding with a NullPointerException naming it.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ChatbotReportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView charCountTv;

  /**
   * Plain View type, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View helpView;

  /**
   * The same object as rootView, not a separate child: changes made through either reference act
   * on the one root view.
   */
  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final EditText reportET;

  @NonNull
  public final RecyclerView reportRv;

  @NonNull
  public final TextView reportSubmit;

  @NonNull
  public final TextView title;

  private ChatbotReportDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView charCountTv, @NonNull View helpView,
      @NonNull LinearLayout llBottomSheet, @NonNull EditText reportET,
      @NonNull RecyclerView reportRv, @NonNull TextView reportSubmit, @NonNull TextView title) {
    this.rootView = rootView;
    this.charCountTv = charCountTv;
    this.helpView = helpView;
    this.llBottomSheet = llBottomSheet;
    this.reportET = reportET;
    this.reportRv = reportRv;
    this.reportSubmit = reportSubmit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is left to addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.chatbot_report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotReportDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.charCountTv;
      TextView charCountTv = ViewBindings.findChildViewById(rootView, id);
      if (charCountTv == null) {
        break missingId;
      }

      id = R.id.helpView;
      View helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      // The cast sits after the helpView lookup, so a root that is not a LinearLayout throws
      // ClassCastException here. reportET and the later ids are then never checked.
      LinearLayout llBottomSheet = (LinearLayout) rootView;

      id = R.id.reportET;
      EditText reportET = ViewBindings.findChildViewById(rootView, id);
      if (reportET == null) {
        break missingId;
      }

      id = R.id.reportRv;
      RecyclerView reportRv = ViewBindings.findChildViewById(rootView, id);
      if (reportRv == null) {
        break missingId;
      }

      id = R.id.reportSubmit;
      TextView reportSubmit = ViewBindings.findChildViewById(rootView, id);
      if (reportSubmit == null) {
        break missingId;
      }

      // The last lookup; getting past it means all six looked-up children exist.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ChatbotReportDialogBinding((LinearLayout) rootView, charCountTv, helpView,
          llBottomSheet, reportET, reportRv, reportSubmit, title);
    }
    // Turns the int id saved before the failing lookup into its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
