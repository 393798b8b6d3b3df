/*
 * Wraps the show_bot_adapter_item layout so callers get its root ConstraintLayout and the
 * pickupContentTv view as typed fields instead of repeated lookups. Both inflate overloads build
 * the view tree and pass the root to bind. bind finds the child view once and builds a holder
 * whose fields never change. bind can also wrap a root that was inflated elsewhere. If the child
 * view is missing, bind throws a NullPointerException naming its resource, so the layout and this
 * holder must stay in step.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.KeyboardBlinkingTextView;

@SuppressWarnings("ALL")
public final class ShowBotAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardBlinkingTextView pickupContentTv;

  private ShowBotAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardBlinkingTextView pickupContentTv) {
    this.rootView = rootView;
    this.pickupContentTv = pickupContentTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowBotAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowBotAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the parent only supplies layout params, and the
    // returned view is the inflated root rather than the parent. Attaching happens below, and only
    // on request, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.show_bot_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowBotAdapterItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.pickupContentTv;
      KeyboardBlinkingTextView pickupContentTv = ViewBindings.findChildViewById(rootView, id);
      if (pickupContentTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after the child lookup has already succeeded.
      return new ShowBotAdapterItemBinding((ConstraintLayout) rootView, pickupContentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
