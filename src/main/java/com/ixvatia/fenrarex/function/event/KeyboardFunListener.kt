/*
 * Callback contract that a keyboard host implements so other code can toggle the first copy view,
 * switch extension or keyboard mode, open tools, and drive the GIF and emoji panels. Both panel
 * methods default every argument, so a bare call describes a hidden, empty, idle panel.
 */
package com.ixvatia.fenrarex.function.event

import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardMode

interface KeyboardFunListener {

    val firstCopyViewVisible: Boolean

    fun hideFirstCopyView()

    fun showFirstCopyView()

    fun extensionSwitchMode(
        extension: ExtensionType,
        aiPackageName: String
    )

    fun openTools(isOpen: Boolean, keyboardMode: KeyboardMode)

    fun keyboardMode(isAi: Boolean = false)

    fun gifState(
        visible: Boolean = false,
        onGifClick: ((String) -> Unit)? = null,
        currentKeyword: String = "",
        isLoading: Boolean = false,
        isGifPlaying: Boolean = false
    )

    fun emojiState(
        visible: Boolean = false,
        emojis: List<String> = mutableListOf(),
        isEmojiPlaying: Boolean = false
    )
}
