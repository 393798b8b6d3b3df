/*
 * Adapts link resolution to a richer callback; plain resolve calls report empty link text and no
 * span.
 */
package app.markdown.spans

import android.view.View
import io.noties.markwon.LinkResolver

abstract class LinkClickHandler : LinkResolver {
    override fun resolve(view: View, link: String) {
        onLinkClick(view, link, "")
    }

    abstract fun onLinkClick(view: View, link: String, text: String, span: LinkSpan? = null)
}
