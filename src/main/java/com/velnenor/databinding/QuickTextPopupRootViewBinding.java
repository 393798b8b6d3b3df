/*
 * Wraps the quick_text_popup_root_view layout in typed fields: a tab strip, a pager of quick-text
 * keyboards and the root QuickTextPagerView. inflate builds the layout, attaches it to a parent if
 * asked, then calls bind, which checks the two child ids in order and stops at the first one
 * absent. The root is cast rather than looked up, so getRoot and quickTextPagerRoot return the
 * same instance.
 */
package com.velnenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnenor.R;
import com.astuetz.PagerSlidingTabStrip;
import com.fenrarex.core.pixel.ViewPagerWithDisable;
import com.ixvatia.keyboard.quicktextkeys.ui.QuickTextPagerView;

public final class QuickTextPopupRootViewBinding implements ViewBinding {
  @NonNull
  private final QuickTextPagerView rootView;

  @NonNull
  public final PagerSlidingTabStrip pagerTabs;

  @NonNull
  public final ViewPagerWithDisable quickTextKeyboardsPager;

  @NonNull
  public final QuickTextPagerView quickTextPagerRoot;

  private QuickTextPopupRootViewBinding(@NonNull QuickTextPagerView rootView,
      @NonNull PagerSlidingTabStrip pagerTabs,
      @NonNull ViewPagerWithDisable quickTextKeyboardsPager,
      @NonNull QuickTextPagerView quickTextPagerRoot) {
    this.rootView = rootView;
    this.pagerTabs = pagerTabs;
    this.quickTextKeyboardsPager = quickTextKeyboardsPager;
    this.quickTextPagerRoot = quickTextPagerRoot;
  }

  @Override
  @NonNull
  public QuickTextPagerView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTextPopupRootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTextPopupRootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root, not the parent, which is what bind expects;
    // attaching happens afterwards only if requested.
    View root = inflater.inflate(R.layout.quick_text_popup_root_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTextPopupRootViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that was not found.
    int id;
    missingId: {
      // pager_tabs is checked first, so when both children are missing the exception names
      // pager_tabs.
      id = R.id.pager_tabs;
      PagerSlidingTabStrip pagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabs == null) {
        break missingId;
      }

      // Reached only after the tab strip was found; id is overwritten so a failure here reports
      // quick_text_keyboards_pager.
      id = R.id.quick_text_keyboards_pager;
      ViewPagerWithDisable quickTextKeyboardsPager = ViewBindings.findChildViewById(rootView, id);
      if (quickTextKeyboardsPager == null) {
        break missingId;
      }

      // A root that is not a QuickTextPagerView fails here with ClassCastException, not with the
      // missing-view message.
      QuickTextPagerView quickTextPagerRoot = (QuickTextPagerView) rootView;

      return new QuickTextPopupRootViewBinding((QuickTextPagerView) rootView, pagerTabs,
          quickTextKeyboardsPager, quickTextPagerRoot);
    }
    // id still holds whichever lookup failed, and getResourceName turns it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
