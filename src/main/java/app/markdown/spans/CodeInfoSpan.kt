package app.markdown.spans

import blocks.CodeBlockSpan
import core.Theme

/**
 * Draws like CodeBlockSpan; only adds the codeInfo string for readers of this span.
 */
class CodeInfoSpan(val codeInfo: String, theme: Theme) : CodeBlockSpan(theme) {
}
