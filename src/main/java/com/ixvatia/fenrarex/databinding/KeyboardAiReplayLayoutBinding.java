/*
 * Binds the keyboard_ai_replay_layout layout to a holder of six required children under a
 * ConstraintLayout root: a SeekBar, a TextView, two ImageViews, and the app's RizzRecyclerView and
 * KeyboardStateView. inflate creates the tree unattached, optionally adds it to a parent, and
 * passes the root to bind. bind resolves the children in declaration order and throws a
 * NullPointerException naming the first missing ID. The holder only keeps references; it sets no
 * listeners or state on the views.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.KeyboardStateView;
import com.ixvatia.fenrarex.function.widget.RizzRecyclerView;

public final class KeyboardAiReplayLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar aiReplayIntimacySB;

  @NonNull
  public final TextView aiReplayTitle;

  @NonNull
  public final ImageView panelIcon;

  @NonNull
  public final ImageView panelRefresh;

  /**
   * Declared with the app's RizzRecyclerView type, so the view under R.id.pickupRv must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RizzRecyclerView pickupRv;

  /**
   * The same type rule applies here: the view under R.id.statePanel must be a KeyboardStateView.
   */
  @NonNull
  public final KeyboardStateView statePanel;

  private KeyboardAiReplayLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar aiReplayIntimacySB, @NonNull TextView aiReplayTitle,
      @NonNull ImageView panelIcon, @NonNull ImageView panelRefresh,
      @NonNull RizzRecyclerView pickupRv, @NonNull KeyboardStateView statePanel) {
    this.rootView = rootView;
    this.aiReplayIntimacySB = aiReplayIntimacySB;
    this.aiReplayTitle = aiReplayTitle;
    this.panelIcon = panelIcon;
    this.panelRefresh = panelRefresh;
    this.pickupRv = pickupRv;
    this.statePanel = statePanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardAiReplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root's layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardAiReplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams. Attaching happens separately so that bind is handed
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.keyboard_ai_replay_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardAiReplayLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // For example, if the SeekBar, title and panelIcon are found but panelRefresh is not, id is
    // R.id.panelRefresh at the break, and the later pickupRv and statePanel are never searched.
    missingId: {
      id = R.id.aiReplayIntimacySB;
      SeekBar aiReplayIntimacySB = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayIntimacySB == null) {
        break missingId;
      }

      id = R.id.aiReplayTitle;
      TextView aiReplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayTitle == null) {
        break missingId;
      }

      id = R.id.panelIcon;
      ImageView panelIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelIcon == null) {
        break missingId;
      }

      id = R.id.panelRefresh;
      ImageView panelRefresh = ViewBindings.findChildViewById(rootView, id);
      if (panelRefresh == null) {
        break missingId;
      }

      id = R.id.pickupRv;
      RizzRecyclerView pickupRv = ViewBindings.findChildViewById(rootView, id);
      if (pickupRv == null) {
        break missingId;
      }

      id = R.id.statePanel;
      KeyboardStateView statePanel = ViewBindings.findChildViewById(rootView, id);
      if (statePanel == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new KeyboardAiReplayLayoutBinding((ConstraintLayout) rootView, aiReplayIntimacySB,
          aiReplayTitle, panelIcon, panelRefresh, pickupRv, statePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
