/*
 * Opens the web page route through Router2, passing the url, an optional title and whether to show
 * it, each under one of the key constants declared here.
 */
package app.web

import android.content.Context
import router.Router2

object WebPageLauncher {
    const val WEB_PAGE_PATH = "web/web"

    const val URL_KEY = "url"

    const val TITLE_KEY = "title"

    const val SHOW_TITLE_KEY = "show_title"

    fun openWebPage(context: Context, url: String, title: String? = null, showTitle: Boolean = true) {
        Router2
            .route(WEB_PAGE_PATH)
            .withString(URL_KEY, url)
            .withString(TITLE_KEY, title)
            .withBoolean(SHOW_TITLE_KEY, showTitle)
            .open(context)
    }
}
