/*
 * Binds the analytics_fragment layout, whose root is a LinearLayoutCompat, to seven typed child
 * views: two LinearLayoutCompat groups, an ImageView and four text views. The inflate overloads
 * create the view tree and pass it to bind, and bind can also be called on a tree that was
 * inflated elsewhere. Lookups run in field order from chatScreenshot to titleTv. The first one
 * that comes back null aborts with a NullPointerException naming that id, so no partly filled
 * binding is ever created.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class AnalyticsFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same view object that was passed to bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat chatScreenshot;

  @NonNull
  public final TextView des;

  @NonNull
  public final LinearLayoutCompat profileScreenshot;

  @NonNull
  public final ImageView tips;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView titleTv;

  private AnalyticsFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat chatScreenshot, @NonNull TextView des,
      @NonNull LinearLayoutCompat profileScreenshot, @NonNull ImageView tips,
      @NonNull TextView title1, @NonNull TextView title2, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.chatScreenshot = chatScreenshot;
    this.des = des;
    this.profileScreenshot = profileScreenshot;
    this.tips = tips;
    this.title1 = title1;
    this.title2 = title2;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it serves only to generate layout params for the root; attach stays
    // false here and the optional add follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.analytics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatScreenshot;
      // findChildViewById searches the views below rootView, so an id set on the root itself would
      // not count as found.
      LinearLayoutCompat chatScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (chatScreenshot == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.profileScreenshot;
      LinearLayoutCompat profileScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (profileScreenshot == null) {
        break missingId;
      }

      id = R.id.tips;
      ImageView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat; a layout with another root
      // type fails here with ClassCastException rather than with the missing-view message.
      return new AnalyticsFragmentBinding((LinearLayoutCompat) rootView, chatScreenshot, des,
          profileScreenshot, tips, title1, title2, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
