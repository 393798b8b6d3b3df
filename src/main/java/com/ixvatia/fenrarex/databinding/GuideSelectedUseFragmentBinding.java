/*
 * Binds guide_selected_use_fragment to typed handles: a ConstraintLayout root with the EditText
 * guideTestEt and the TextView guideVideoBtn. Both inflate overloads end in bind, which looks up
 * the field first and the button second, and builds the binding only when both exist. The first
 * view not found ends the labelled block and is named in the thrown NullPointerException.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

/**
 * Typed handles to the views of guide_selected_use_fragment: the try-it field and the button.
 */
public final class GuideSelectedUseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText guideTestEt;

  @NonNull
  public final TextView guideVideoBtn;

  private GuideSelectedUseFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull EditText guideTestEt, @NonNull TextView guideVideoBtn) {
    this.rootView = rootView;
    this.guideTestEt = guideTestEt;
    this.guideVideoBtn = guideVideoBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSelectedUseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSelectedUseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so only the addView below can attach it; a true attachToParent with a null
    // parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.guide_selected_use_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSelectedUseFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideTestEt;
      EditText guideTestEt = ViewBindings.findChildViewById(rootView, id);
      if (guideTestEt == null) {
        break missingId;
      }

      // Reached only if guideTestEt was found; id is updated first, so a missing button is
      // reported as guideVideoBtn.
      id = R.id.guideVideoBtn;
      TextView guideVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new GuideSelectedUseFragmentBinding((ConstraintLayout) rootView, guideTestEt, guideVideoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
