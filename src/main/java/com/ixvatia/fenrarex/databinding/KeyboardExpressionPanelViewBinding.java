/*
 * Binds the keyboard_expression_panel_view layout, a LinearLayoutCompat root with six children
 * reached by id. inflate creates the tree and hands its root to bind. bind finds each child in
 * declaration order and either returns an instance holding all of them or throws with the name of
 * the first one absent. The class sets no adapter, listener or text. It only hands the views,
 * including the ViewPager2 and the RecyclerView, to the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvatia.fenrarex.R;

public final class KeyboardExpressionPanelViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextView back;

    @NonNull
    public final ImageView delete;

    @NonNull
    public final ConstraintLayout expressionBottom;

    @NonNull
    public final ViewPager2 expressionVP;

    @NonNull
    public final RecyclerView funRv;

    @NonNull
    public final TextView samsungToast;

    /**
     * Private, so only bind creates instances, and only after every lookup has returned a non-null
     * view.
     */
    private KeyboardExpressionPanelViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView back, @NonNull ImageView delete,
            @NonNull ConstraintLayout expressionBottom, @NonNull ViewPager2 expressionVP,
            @NonNull RecyclerView funRv, @NonNull TextView samsungToast) {
        this.rootView = rootView;
        this.back = back;
        this.delete = delete;
        this.expressionBottom = expressionBottom;
        this.expressionVP = expressionVP;
        this.funRv = funRv;
        this.samsungToast = samsungToast;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardExpressionPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The root has no layout params from a container until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardExpressionPanelViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when supplied, only lends layout params here. It must be non-null if
        // attachToParent is true, because addView is called on it below.
        View root = inflater.inflate(R.layout.keyboard_expression_panel_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardExpressionPanelViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // Six lookups run in order, and the first null ends the block. If delete and funRv are
            // both absent, only delete is reported, since later ids are never tried.
            id = R.id.back;
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.expressionBottom;
            ConstraintLayout expressionBottom = ViewBindings.findChildViewById(rootView, id);
            if (expressionBottom == null) {
                break missingId;
            }

            id = R.id.expressionVP;
            // The pager and the list are returned as plain views. Any adapter or page setup is
            // left to the code that holds this binding.
            ViewPager2 expressionVP = ViewBindings.findChildViewById(rootView, id);
            if (expressionVP == null) {
                break missingId;
            }

            id = R.id.funRv;
            RecyclerView funRv = ViewBindings.findChildViewById(rootView, id);
            if (funRv == null) {
                break missingId;
            }

            id = R.id.samsungToast;
            TextView samsungToast = ViewBindings.findChildViewById(rootView, id);
            if (samsungToast == null) {
                break missingId;
            }

            // The unchecked cast means a layout whose root is not a LinearLayoutCompat fails here
            // with a ClassCastException, not with the missing-view message.
            return new KeyboardExpressionPanelViewBinding((LinearLayoutCompat) rootView, back,
                    delete, expressionBottom, expressionVP, funRv, samsungToast);
        }
        // id holds the failed lookup. getResourceName yields a package:id/name string that the
        // exception message appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
