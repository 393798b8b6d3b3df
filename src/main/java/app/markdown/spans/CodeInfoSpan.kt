/*
 * Code block span that carries an extra codeInfo string for readers of the span.
 */
package app.markdown.spans

import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.CodeBlockSpan

class CodeInfoSpan(val codeInfo: String, theme: MarkwonTheme) : CodeBlockSpan(theme) {
}
