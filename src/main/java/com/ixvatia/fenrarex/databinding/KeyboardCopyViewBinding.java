/*
 * Binds the keyboard_copy_view layout, whose root is a ConstraintLayout that also serves as the
 * gitCopyCL field. inflate builds the tree and passes the root to bind. bind looks up the image
 * and two text views in a fixed order and stops at the first one missing. Because gitCopyCL is the
 * root itself, it is never looked up and can never be the id named in the exception. Callers get
 * one instance holding the root and the three children.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardCopyViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView gifCopyIvOk;

    @NonNull
    public final TextView gifCopyTvContent;

    @NonNull
    public final TextView gifCopyTvTitle;

    @NonNull
    public final ConstraintLayout gitCopyCL;

    /**
     * When built by bind, rootView and gitCopyCL are the same object, so changes made through
     * either field show on both.
     */
    private KeyboardCopyViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView gifCopyIvOk, @NonNull TextView gifCopyTvContent,
            @NonNull TextView gifCopyTvTitle, @NonNull ConstraintLayout gitCopyCL) {
        this.rootView = rootView;
        this.gifCopyIvOk = gifCopyIvOk;
        this.gifCopyTvContent = gifCopyTvContent;
        this.gifCopyTvTitle = gifCopyTvTitle;
        this.gitCopyCL = gitCopyCL;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardCopyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the returned root has no layout params from a container yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardCopyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only shapes layout params. Attaching is done by the next
        // lines, which need a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.keyboard_copy_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardCopyViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // Only these three ids can fail. If gifCopyTvContent is missing, id stays at its value
            // and the title lookup is skipped.
            id = R.id.gifCopyIvOk;
            ImageView gifCopyIvOk = ViewBindings.findChildViewById(rootView, id);
            if (gifCopyIvOk == null) {
                break missingId;
            }

            id = R.id.gifCopyTvContent;
            TextView gifCopyTvContent = ViewBindings.findChildViewById(rootView, id);
            if (gifCopyTvContent == null) {
                break missingId;
            }

            id = R.id.gifCopyTvTitle;
            TextView gifCopyTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (gifCopyTvTitle == null) {
                break missingId;
            }

            // Taken from the root, not found by id, so no null check is needed for it.
            ConstraintLayout gitCopyCL = (ConstraintLayout) rootView;

            return new KeyboardCopyViewBinding((ConstraintLayout) rootView, gifCopyIvOk,
                    gifCopyTvContent, gifCopyTvTitle, gitCopyCL);
        }
        // id names the lookup that broke out. The message carries its resource name in
        // package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
