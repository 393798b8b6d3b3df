/*
 * Binds the boot_active_keyboard_activity layout, a ConstraintLayout root with an ImageView, an
 * EditText and three text views, to typed fields. inflate creates the view tree and hands it to
 * bind, while bind on its own fits a tree already inflated by other code. Every field is resolved
 * before the private constructor runs. A missing child stops binding with a NullPointerException
 * naming the first absent id.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class BootActiveKeyboardActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideAppListIv;

  /**
   * Declared as EditText, so bind requires the guideTestEt element to be an EditText or a
   * subclass; a plain TextView there fails the cast.
   */
  @NonNull
  public final EditText guideTestEt;

  @NonNull
  public final TextView guideVideoBtn;

  @NonNull
  public final TextView guideVideoDes;

  @NonNull
  public final TextView guideVideoTv;

  private BootActiveKeyboardActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideAppListIv, @NonNull EditText guideTestEt,
      @NonNull TextView guideVideoBtn, @NonNull TextView guideVideoDes,
      @NonNull TextView guideVideoTv) {
    this.rootView = rootView;
    this.guideAppListIv = guideAppListIv;
    this.guideTestEt = guideTestEt;
    this.guideVideoBtn = guideVideoBtn;
    this.guideVideoDes = guideVideoDes;
    this.guideVideoTv = guideVideoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BootActiveKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root that the caller must place in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootActiveKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.boot_active_keyboard_activity, parent, false);
    // With attachToParent true and parent null this call throws, which is why the one-argument
    // overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootActiveKeyboardActivityBinding bind(@NonNull View rootView) {
    int id;
    // The order of the five lookups decides which id is reported; if guideTestEt and guideVideoDes
    // are both missing, the block breaks at guideTestEt and the message names only it.
    missingId: {
      id = R.id.guideAppListIv;
      ImageView guideAppListIv = ViewBindings.findChildViewById(rootView, id);
      if (guideAppListIv == null) {
        break missingId;
      }

      id = R.id.guideTestEt;
      EditText guideTestEt = ViewBindings.findChildViewById(rootView, id);
      if (guideTestEt == null) {
        break missingId;
      }

      id = R.id.guideVideoBtn;
      TextView guideVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoBtn == null) {
        break missingId;
      }

      id = R.id.guideVideoDes;
      TextView guideVideoDes = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoDes == null) {
        break missingId;
      }

      id = R.id.guideVideoTv;
      TextView guideVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoTv == null) {
        break missingId;
      }

      return new BootActiveKeyboardActivityBinding((ConstraintLayout) rootView, guideAppListIv,
          guideTestEt, guideVideoBtn, guideVideoDes, guideVideoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
