/*
 * Lists the kinds of expression content and maps an integer index back to its kind.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities

import timber.log.Timber

enum class KeyboardExpressionType {
    EMOJI,
    GIF,
    IMG,
    CHARACTERS;

    companion object {
        fun getTypeByOrdinal(idx: Int) : KeyboardExpressionType {
            Timber.tag("ExpressionPanelAdapter").v("getTypeByOrdinal : $idx")
            // Compares idx with each constant's ordinal, 0 to 3; any other value, such as -1 or 4,
            // falls back to EMOJI instead of throwing.
            return when (idx) {
                EMOJI.ordinal -> EMOJI
                GIF.ordinal -> GIF
                IMG.ordinal -> IMG
                CHARACTERS.ordinal -> CHARACTERS
                else -> EMOJI
            }
        }
    }
}
