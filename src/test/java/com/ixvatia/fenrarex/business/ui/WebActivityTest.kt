package com.ixvatia.fenrarex.business.ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.web.WebPageLauncher
import com.fenrarex.app.App
import com.ixvatia.fenrarex.utils.installMailApp
import com.ixvatia.fenrarex.R
import com.ixvatia.titlebar.TitleBar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A web page as the app opens it (route web/web, or the fenrarex://web/ link): title, page, and links for other apps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WebActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() drives the activity through create, start and resume, so the page has been asked to
     * load by the time this returns.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

    /** What the WebView asks its client when the user taps a link. */
    private fun tapLink(webView: WebView, link: String) = webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun launcherOpensThePageWithItsTitleAndHandsMailAndPhoneLinksToTheirApps() {
        // Run before any link is tapped, so the mail link later has an app to be handed to.
        installMailApp()
        WebPageLauncher.openWebPage(app, "https://example.org/terms", "Terms")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = open(intent)
        assertEquals("Terms", web.findViewById<TitleBar>(R.id.titleBar).title.toString())
        assertTrue(web.findViewById<TitleBar>(R.id.titleBar).isShown)
        val webView = web.findViewById<WebView>(R.id.webview)
        // lastLoadedUrl is the URL the shadow recorded from the WebView's last load call.
        assertEquals("https://example.org/terms", shadowOf(webView).lastLoadedUrl)

        assertTrue(tapLink(webView, "mailto:help@example.org"))
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The address from the mailto link arrives as a one-element EXTRA_EMAIL array.
        assertArrayEquals(arrayOf("help@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        assertTrue(tapLink(webView, "tel:+15550100"))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:+15550100"), dial.data)
        // Neither link changed the loaded page.
        assertEquals("https://example.org/terms", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun deepLinkResolvesToThePageAndLoadsItsUrl() {
        // Uri.encode escapes ':', '/', '?' and '=', so the whole target arrives as one path
        // segment, for example https%3A%2F%2Fexample.org%2Fa%3Fb%3Dc.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fenrarex://web/" + Uri.encode("https://example.org/a?b=c")))
        // Resolution goes through the manifest's intent filters, which shows that the link reaches
        // WebActivity with no class name set.
        assertEquals(WebActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // Naming the class makes the intent explicit for buildActivity, while its action and data
        // stay the same.
        val web = open(link.setClassName(app, WebActivity::class.java.name))
        assertEquals("https://example.org/a?b=c", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
