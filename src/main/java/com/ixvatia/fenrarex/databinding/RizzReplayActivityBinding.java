/*
 * Binds the replay screen layout: a ConstraintLayout root holding a SeekBar and its TextView, the
 * analyticsBack, askAiTv and operatingButton TextViews, a title, an error TextView, a bottom
 * LinearLayoutCompat and a RecyclerView. inflate builds the tree from
 * R.layout.rizz_replay_activity, and bind resolves all nine children by ID, keeping the references
 * so no later findViewById calls are needed. The first missing child ends binding with a
 * NullPointerException naming it.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class RizzReplayActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * aiReplayIntimacySB and aiReplayIntimacyTv are separate views, and each must exist under its
   * own ID.
   */
  @NonNull
  public final SeekBar aiReplayIntimacySB;

  @NonNull
  public final TextView aiReplayIntimacyTv;

  @NonNull
  public final TextView analyticsBack;

  @NonNull
  public final TextView askAiTv;

  @NonNull
  public final LinearLayoutCompat bottomLL;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView operatingButton;

  @NonNull
  public final TextView replayTitle;

  /**
   * Only the RecyclerView reference is held; binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rizzReplayRv;

  private RizzReplayActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar aiReplayIntimacySB, @NonNull TextView aiReplayIntimacyTv,
      @NonNull TextView analyticsBack, @NonNull TextView askAiTv,
      @NonNull LinearLayoutCompat bottomLL, @NonNull TextView errorTv,
      @NonNull TextView operatingButton, @NonNull TextView replayTitle,
      @NonNull RecyclerView rizzReplayRv) {
    this.rootView = rootView;
    this.aiReplayIntimacySB = aiReplayIntimacySB;
    this.aiReplayIntimacyTv = aiReplayIntimacyTv;
    this.analyticsBack = analyticsBack;
    this.askAiTv = askAiTv;
    this.bottomLL = bottomLL;
    this.errorTv = errorTv;
    this.operatingButton = operatingButton;
    this.replayTitle = replayTitle;
    this.rizzReplayRv = rizzReplayRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzReplayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the root then has no container
    // layout params until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzReplayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachment keeps the return value as the layout root, which bind needs
    // both to find children and to cast.
    View root = inflater.inflate(R.layout.rizz_replay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzReplayActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the field order and end at the first null. For example, if askAiTv and
    // rizzReplayRv are both missing, id still equals R.id.askAiTv when the break happens, and
    // later views are not searched.
    missingId: {
      id = R.id.aiReplayIntimacySB;
      SeekBar aiReplayIntimacySB = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayIntimacySB == null) {
        break missingId;
      }

      id = R.id.aiReplayIntimacyTv;
      TextView aiReplayIntimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayIntimacyTv == null) {
        break missingId;
      }

      id = R.id.analyticsBack;
      TextView analyticsBack = ViewBindings.findChildViewById(rootView, id);
      if (analyticsBack == null) {
        break missingId;
      }

      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      id = R.id.bottomLL;
      LinearLayoutCompat bottomLL = ViewBindings.findChildViewById(rootView, id);
      if (bottomLL == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.operatingButton;
      TextView operatingButton = ViewBindings.findChildViewById(rootView, id);
      if (operatingButton == null) {
        break missingId;
      }

      id = R.id.replayTitle;
      TextView replayTitle = ViewBindings.findChildViewById(rootView, id);
      if (replayTitle == null) {
        break missingId;
      }

      id = R.id.rizzReplayRv;
      RecyclerView rizzReplayRv = ViewBindings.findChildViewById(rootView, id);
      if (rizzReplayRv == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups have returned views; the root must be a
      // ConstraintLayout for the cast.
      return new RizzReplayActivityBinding((ConstraintLayout) rootView, aiReplayIntimacySB,
          aiReplayIntimacyTv, analyticsBack, askAiTv, bottomLL, errorTv, operatingButton,
          replayTitle, rizzReplayRv);
    }
    // Converts the int ID to its resource name for the message, using rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
