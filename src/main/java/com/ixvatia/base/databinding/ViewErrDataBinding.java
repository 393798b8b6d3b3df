/*
 * Binds the view_err_data layout, exposing its refresh button and hint text next to a LinearLayout
 * root. inflate creates the tree detached, optionally adds it to a parent, and then defers to
 * bind. bind checks each required child in turn and throws for the first one that is absent.
 */
package com.ixvatia.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.base.R;

public final class ViewErrDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRefresh;

    @NonNull
    public final TextView tvHint;

    private ViewErrDataBinding(@NonNull LinearLayout rootView, @NonNull Button btnRefresh,
                               @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewErrDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewErrDataBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not the parent; the
        // LinearLayout cast in bind depends on that.
        View root = inflater.inflate(R.layout.view_err_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewErrDataBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups run in field order, so if both views are missing, the error names
            // btnRefresh, because the break happens before tvHint is searched.
            id = R.id.btnRefresh;
            Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            return new ViewErrDataBinding((LinearLayout) rootView, btnRefresh, tvHint);
        }
        // id still holds the lookup that failed, so getResourceName yields that view's full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
