package app.markdown.spans

import android.view.View

/**
 * A drawn link: the link it opens, and the click that opens it.
 */
interface LinkSpan : LinkClickable {
    val link: String

    fun onClick(widget: View)
}
