/*
 * Binds the keyboard_common_result_view layout. inflate builds the view tree and passes its root
 * to bind. bind fetches seven children by id, in the order the fields are declared, and stores
 * them with the root in one instance. Each lookup is assigned to a typed local, so a view found
 * with the right id but of another class fails with a ClassCastException, not with the
 * missing-view message. Callers reach the panel's title, icon, refresh button, list, state view,
 * seek bar and frame through the public final fields.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Every field is set once by the private constructor. The same views stay reachable for as long as
 * the instance is held.
 */
public final class KeyboardCommonResultViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout aiReplayHotPrecentFL;

    @NonNull
    public final SeekBar aiReplayIntimacySB;

    @NonNull
    public final ImageView commonIcon;

    @NonNull
    public final ImageView commonRefresh;

    @NonNull
    public final RizzRecyclerView commonRv;

    @NonNull
    public final KeyboardStateView commonState;

    @NonNull
    public final TextView commonTitle;

    private KeyboardCommonResultViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout aiReplayHotPrecentFL, @NonNull SeekBar aiReplayIntimacySB,
            @NonNull ImageView commonIcon, @NonNull ImageView commonRefresh,
            @NonNull RizzRecyclerView commonRv, @NonNull KeyboardStateView commonState,
            @NonNull TextView commonTitle) {
        this.rootView = rootView;
        this.aiReplayHotPrecentFL = aiReplayHotPrecentFL;
        this.aiReplayIntimacySB = aiReplayIntimacySB;
        this.commonIcon = commonIcon;
        this.commonRefresh = commonRefresh;
        this.commonRv = commonRv;
        this.commonState = commonState;
        this.commonTitle = commonTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardCommonResultViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach step. The caller must add getRoot()
        // to a container before anything is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardCommonResultViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here. Adding to it happens below and
        // only when attachToParent is true, so passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.keyboard_common_result_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardCommonResultViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // Seven lookups run in sequence, and a miss breaks out at once. If aiReplayIntimacySB
            // and commonTitle are both absent, only aiReplayIntimacySB is named in the exception,
            // because the later lookups never run.
            id = R.id.aiReplayHotPrecentFL;
            FrameLayout aiReplayHotPrecentFL = ViewBindings.findChildViewById(rootView, id);
            if (aiReplayHotPrecentFL == null) {
                break missingId;
            }

            id = R.id.aiReplayIntimacySB;
            SeekBar aiReplayIntimacySB = ViewBindings.findChildViewById(rootView, id);
            if (aiReplayIntimacySB == null) {
                break missingId;
            }

            id = R.id.commonIcon;
            ImageView commonIcon = ViewBindings.findChildViewById(rootView, id);
            if (commonIcon == null) {
                break missingId;
            }

            id = R.id.commonRefresh;
            ImageView commonRefresh = ViewBindings.findChildViewById(rootView, id);
            if (commonRefresh == null) {
                break missingId;
            }

            id = R.id.commonRv;
            // Custom widget classes are found the same way as platform views. The typed local
            // decides the class expected at that id.
            RizzRecyclerView commonRv = ViewBindings.findChildViewById(rootView, id);
            if (commonRv == null) {
                break missingId;
            }

            id = R.id.commonState;
            KeyboardStateView commonState = ViewBindings.findChildViewById(rootView, id);
            if (commonState == null) {
                break missingId;
            }

            id = R.id.commonTitle;
            TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
            if (commonTitle == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose top element is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new KeyboardCommonResultViewBinding((ConstraintLayout) rootView,
                    aiReplayHotPrecentFL, aiReplayIntimacySB, commonIcon, commonRefresh, commonRv,
                    commonState, commonTitle);
        }
        // Reached only through a break, with id left at the failed lookup. getResourceName turns
        // it into a readable package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
