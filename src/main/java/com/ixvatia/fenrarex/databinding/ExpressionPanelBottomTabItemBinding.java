/*
 * Binds the expression_panel_bottom_tab_item layout: an ImageView and a plain View under a
 * ConstraintLayout root. The inflate overloads create the tree and bind resolves both children by
 * ID, so every holder returned carries non-null references. Its fields and lookup order match
 * ExpressionPanelItemBinding; only the inflated layout differs.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ExpressionPanelBottomTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expressionItemIv;

  @NonNull
  public final View expressionItemSelector;

  private ExpressionPanelBottomTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expressionItemIv, @NonNull View expressionItemSelector) {
    this.rootView = rootView;
    this.expressionItemIv = expressionItemIv;
    this.expressionItemSelector = expressionItemSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressionPanelBottomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressionPanelBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true the addView call
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.expression_panel_bottom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressionPanelBottomTabItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      // expressionItemIv is checked first, so when both children are absent the exception names
      // expressionItemIv and the selector is not searched.
      id = R.id.expressionItemIv;
      ImageView expressionItemIv = ViewBindings.findChildViewById(rootView, id);
      if (expressionItemIv == null) {
        break missingId;
      }

      id = R.id.expressionItemSelector;
      // The selector is typed as View, so any view class under this ID passes.
      View expressionItemSelector = ViewBindings.findChildViewById(rootView, id);
      if (expressionItemSelector == null) {
        break missingId;
      }

      return new ExpressionPanelBottomTabItemBinding((ConstraintLayout) rootView, expressionItemIv,
          expressionItemSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
