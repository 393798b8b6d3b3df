/*
 * Wraps the Android InputContentInfo constructor in a static call that passes all three arguments
 * through unchanged.
 */
package com.ixvatia.fenrarex.utils;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentFactory {
    public static InputContentInfo createInputContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        return new InputContentInfo(contentUri, description, linkUri);
    }
}
