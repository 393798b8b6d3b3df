package app.markdown

import extension.MarkdownExtension

/**
 * Carries one Theme that is fixed at construction and never replaced.
 */
class ThemeHolder(private val theme: Theme) : MarkdownExtension() {
    fun getTheme(): Theme {
        return theme
    }

}
