/*
 * Binds the keyboard_extension_default_view layout, a ConstraintLayout root with three children
 * found by id. inflate builds the tree and passes the root to bind. bind looks up keyExtCL,
 * keyExtRv and keyTools in that order and wraps them with the root, or throws naming the first id
 * not found. keyExtCL is a ConstraintLayout found among the root's children, so it is a separate
 * view from the root.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardExtensionDefaultViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout keyExtCL;

    @NonNull
    public final RecyclerView keyExtRv;

    @NonNull
    public final ImageView keyTools;

    /**
     * Only bind calls this, after every argument has passed a null check.
     */
    private KeyboardExtensionDefaultViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout keyExtCL, @NonNull RecyclerView keyExtRv,
            @NonNull ImageView keyTools) {
        this.rootView = rootView;
        this.keyExtCL = keyExtCL;
        this.keyExtRv = keyExtRv;
        this.keyTools = keyTools;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardExtensionDefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach step. The caller adds getRoot() to a container before it is
        // shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardExtensionDefaultViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. A true attachToParent adds the root below and needs
        // a non-null parent for that call.
        View root = inflater.inflate(R.layout.keyboard_extension_default_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardExtensionDefaultViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // keyExtCL is found by id beneath the root, unlike bindings that reuse the root for
            // such a field. A layout lacking that inner view fails here even though the root is
            // also a ConstraintLayout.
            id = R.id.keyExtCL;
            ConstraintLayout keyExtCL = ViewBindings.findChildViewById(rootView, id);
            if (keyExtCL == null) {
                break missingId;
            }

            id = R.id.keyExtRv;
            RecyclerView keyExtRv = ViewBindings.findChildViewById(rootView, id);
            if (keyExtRv == null) {
                break missingId;
            }

            id = R.id.keyTools;
            ImageView keyTools = ViewBindings.findChildViewById(rootView, id);
            if (keyTools == null) {
                break missingId;
            }

            // The root is cast without a check. A layout with a different root type throws a
            // ClassCastException here.
            return new KeyboardExtensionDefaultViewBinding((ConstraintLayout) rootView, keyExtCL,
                    keyExtRv, keyTools);
        }
        // id is left at the lookup that broke out. For a missing keyTools, the message ends with
        // its package:id/keyTools resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
