/*
 * Binds the keyboard_emoji_view layout, a FrameLayout root holding one EmojiPickerView. inflate
 * builds the tree and passes the root to bind. bind finds the picker by id and returns it with the
 * root, or throws naming the id if it is absent.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.emojipicker.EmojiPickerView;
import com.ixvatia.fenrarex.R;

public final class KeyboardEmojiViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmojiPickerView emoji;

    private KeyboardEmojiViewBinding(@NonNull FrameLayout rootView,
            @NonNull EmojiPickerView emoji) {
        this.rootView = rootView;
        this.emoji = emoji;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardEmojiViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach step, so the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardEmojiViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, supplies layout params only. A true attachToParent adds the root
        // and then needs a non-null parent.
        View root = inflater.inflate(R.layout.keyboard_emoji_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardEmojiViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by name.
        int id;
        missingId: {
            // emoji is the only lookup, so it is the only id this method can report as missing.
            id = R.id.emoji;
            EmojiPickerView emoji = ViewBindings.findChildViewById(rootView, id);
            if (emoji == null) {
                break missingId;
            }

            // The root is cast to FrameLayout without a check, so a layout with another root type
            // fails here.
            return new KeyboardEmojiViewBinding((FrameLayout) rootView, emoji);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
