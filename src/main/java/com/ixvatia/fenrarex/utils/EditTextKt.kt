/*
 * Sets the text, then puts the cursor at offset, or at the end when offset is -1.
 */
package com.ixvatia.fenrarex.utils

import android.widget.EditText

fun EditText.setTextAndCursor(content: String, offset: Int = -1) {
    this.setText(content)
    if (offset == -1) {
        this.setSelection(content.length)
    } else {
        this.setSelection(offset)
    }
}
