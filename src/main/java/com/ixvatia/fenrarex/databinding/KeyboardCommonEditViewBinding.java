/*
 * Binds the keyboard_common_edit_view layout to typed fields so callers do not look up views
 * themselves. Both inflate overloads build the view tree and hand its root to bind. bind finds the
 * three child views by id and returns them with the root in one instance whose fields never
 * change, or throws with the name of the first id it could not find. The root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.RizzEditText;

public final class KeyboardCommonEditViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView commonBack;

    @NonNull
    public final RizzEditText commonEdit;

    @NonNull
    public final ImageView commonFun;

    /**
     * Private, so every instance comes from bind, which has already checked that each view is
     * non-null.
     */
    private KeyboardCommonEditViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView commonBack, @NonNull RizzEditText commonEdit,
            @NonNull ImageView commonFun) {
        this.rootView = rootView;
        this.commonBack = commonBack;
        this.commonEdit = commonEdit;
        this.commonFun = commonFun;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardCommonEditViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardCommonEditViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent while the next lines decide whether to add the view. A true attachToParent
        // therefore needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.keyboard_common_edit_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardCommonEditViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. If commonBack and commonFun
            // are both absent, only commonBack is reported.
            id = R.id.commonBack;
            ImageView commonBack = ViewBindings.findChildViewById(rootView, id);
            if (commonBack == null) {
                break missingId;
            }

            id = R.id.commonEdit;
            RizzEditText commonEdit = ViewBindings.findChildViewById(rootView, id);
            if (commonEdit == null) {
                break missingId;
            }

            id = R.id.commonFun;
            ImageView commonFun = ViewBindings.findChildViewById(rootView, id);
            if (commonFun == null) {
                break missingId;
            }

            return new KeyboardCommonEditViewBinding((ConstraintLayout) rootView, commonBack,
                    commonEdit, commonFun);
        }
        // id still holds the lookup that failed. For a missing commonEdit, the message ends with
        // the resource name in package:id/commonEdit form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
