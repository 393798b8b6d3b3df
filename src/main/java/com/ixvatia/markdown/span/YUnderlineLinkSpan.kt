package com.ixvatia.markdown.span

import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.markdown.spans.LinkClickHandler
import app.markdown.spans.LinkClickable
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

/**
 * 自定义链接穿刺
 */
open class YUnderlineLinkSpan(
    theme: MarkwonTheme,
    link: String,
    val resolver: LinkResolver
) : LinkSpan(
    theme, link,
    resolver
), LinkClickable {



    /**
     * Sends the link and its visible text to the resolver when it is a LinkClickHandler; otherwise
     * calls resolver.resolve with the link alone.
     */
    override fun onClick(widget: View) {
        // Widgets that are not a TextView give empty text.
        val text = if (widget is TextView) {
            widget.text.subSequence(
                (widget.text as Spanned).getSpanStart(this),
                (widget.text as Spanned).getSpanEnd(this)
            ).toString()
        } else {
            ""
        }
        (resolver as? LinkClickHandler).run {
            if (null != this) {
                this.onLinkClick(widget, link, text)
            } else {
                resolver.resolve(widget, link)
            }
        }
    }


}
