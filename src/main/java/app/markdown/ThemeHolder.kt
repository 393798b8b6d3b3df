/*
 * Markwon plugin that only carries a fixed Theme for later retrieval, overriding no plugin hooks.
 */
package app.markdown

import io.noties.markwon.AbstractMarkwonPlugin

class ThemeHolder(private val theme: Theme) : AbstractMarkwonPlugin() {
    fun getTheme(): Theme {
        return theme
    }

}
