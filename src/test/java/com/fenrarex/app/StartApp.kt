/*
 * Launches whichever activity the manifest's launcher intent names, loading its class by name so
 * that no activity is fixed in the test. It then prints what is shown and renders the window into
 * a PNG.
 */
package com.fenrarex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (-Dtest=StartApp -Dfenrarex.start): starts the app as Android would,
 * from the manifest (its Application, then its launcher activity), prints the activity on screen
 * with its visible texts and writes target/start-screenshot.png. Skipped in a plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // assumeTrue marks the test as skipped rather than failed when the property is absent.
        assumeTrue(System.getProperty("fenrarex.start") != null)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        ShadowLooper.idleMainLooper()

        println("Application: ${app.javaClass.name}")
        println("On screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }

        // A root that was never laid out has size 0, so a 1080 by 1920 frame is used instead; for
        // example, width 0 becomes 1080.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        // When the root has no width it is measured exactly to that frame and laid out, so draw
        // has bounds to paint into.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Draws the whole window tree onto the bitmap; the class's GraphicsMode selects the
        // renderer.
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test run's working directory, and quality 100 has
        // no effect because PNG is lossless.
        val png = File("target/start-screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and blank texts are skipped, unlike in AppStartTest's helper, so only what
        // the screen shows is printed.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
