/*
 * Tests AnalyticsImageBottomView on its own inside a bare AppCompatActivity, against the local API
 * from LocalApiTest. A VIP tap uploads the selected image to the fenrarex-images bucket and starts
 * AnalyticsResultActivity. A non-VIP tap shows an unlock sheet whose unlock button opens recharge
 * without uploading anything. An unreachable bucket gives a retry toast and no new screen.
 * Screenshots are real PNG files that ScreenshotProvider serves under the "media" authority, keyed
 * by id in a shared map. Uploads finish off the main thread, so await polls the looper for up to
 * eight seconds.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import ck.FileUtil
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivity
import com.ixvatia.fenrarex.business.upload.ChatRequests
import com.ixvatia.imageselector.internal.entities.AlbumFile
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import localapi.LocalApiTest
import notifier.GeneratingNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import router.Router2

/** A MediaStore holding the screenshots a test put there (id to file). */
class ScreenshotProvider : ContentProvider() {
    /**
     * Lives in the companion object, so files stay reachable by id across provider instances and
     * across the repeated registrations made by screenshot.
     */
    companion object { val files = mutableMapOf<Long, File>() }
    override fun onCreate() = true
    /**
     * Returns a one-column _data cursor holding the file's path for a known id, and an empty
     * cursor for any other id. parseId reads the trailing number of the URI.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf("_data")).apply { files[ContentUris.parseId(uri)]?.let { addRow(arrayOf(it.path)) } }
    /**
     * getValue throws for an id that was never registered, so only screenshots the test created
     * can be opened. Every file opens read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/png"
    /**
     * Inserts are refused by returning null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The analytics sheet's buttons: VIP gate, upload to the image bucket, the result screen. */
@Config(application = BaseApp::class)
class AnalyticsImageBottomViewTest : LocalApiTest() {

    @Before
    fun appFiles() {
        // BaseApp.instance has to be set before FileUtil reads it through requireInstance.
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        FileUtil.setApplication(BaseApp.requireInstance())
        forgetFileProviderFolders()
    }

    /** FileProvider keeps each authority's folders for good, while each test has its own data folder. */
    @After
    fun forgetFileProviderFolders() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Writes a 60x40 PNG with the id stored in pixel (1,1), so each screenshot's bytes differ. It
     * then registers the file under that id and returns an AlbumFile whose content URI ends in the
     * same id. For example, id 1 gives shot1.png and a URI ending in /1.
     */
    private fun screenshot(id: Long): AlbumFile {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "shot$id.png")
        ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB).apply { setRGB(1, 1, id.toInt()) }, "png", file)
        ScreenshotProvider.files[id] = file
        Robolectric.setupContentProvider(ScreenshotProvider::class.java, "media")
        return AlbumFile(id, "image/png", 0, file.length(), file.path, Uri.parse("content://media/external/images/media/$id"))
    }

    /**
     * Sets a fresh sheet as the whole content of a new activity and gives it the files as its
     * selection. The activity is returned too, because its started-activity queue is where the
     * tests look.
     */
    private fun sheet(vararg files: AlbumFile): Pair<AppCompatActivity, AnalyticsImageBottomView> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = AnalyticsImageBottomView(activity)
        activity.setContentView(view)
        view.setSelectedFiles(arrayListOf(*files))
        return activity to view
    }

    /**
     * Idles the main looper and sleeps 20 ms at a time until the condition holds or eight seconds
     * pass. It does not fail on timeout, so the assertions that follow report what is missing.
     */
    private fun await(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!until() && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun profileUploadGoesToTheBucketAndOpensTheResultScreen() {
        signIn(vip = true)
        ChatRequests.cache.clear()
        val (activity, view) = sheet(screenshot(1))
        view.findViewById<View>(R.id.analytics).performClick()

        var started: Intent? = null
        // nextStartedActivity removes the intent from the queue, so the lambda keeps it in started
        // as soon as it appears.
        await { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(AnalyticsResultActivity::class.java.name, started!!.component!!.className)
        val url = started!!.getStringExtra(AnalyticsResultActivity.URL_KEY)!!
        // The object key is bucket/filename, and getValue fails the test if nothing was stored
        // under it.
        val stored = state.storedObjects.getValue("fenrarex-images/shot1.png")
        // The URL points at /cos/ followed by the bucket and file, with the bucket repeated in its
        // query string.
        assertTrue(url, url.contains("/cos/fenrarex-images/shot1.png?cosBucket=fenrarex-images&cosFile="))
        assertTrue(stored.bytes.isNotEmpty())
    }

    @Test
    fun nonVipGetsTheUnlockSheetAndUnlockUploadsNothing() {
        signIn(vip = false)
        // Router2 is set up before the sheet is shown, so the unlock button has a router to start
        // the recharge screen through.
        Router2.init(RuntimeEnvironment.getApplication())
        val (activity, view) = sheet(screenshot(2))
        view.findViewById<View>(R.id.analytics).performClick()
        idleMainLooper()

        activity.findViewById<View>(R.id.unlock_now_tv).performClick()
        idleMainLooper()
        // Tapping unlock removes the sheet and starts the recharge screen, which is named by its
        // component extra.
        assertNull(activity.findViewById<View>(R.id.unlock_now_tv))
        val recharge = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("CoinVault_Recharge", recharge.getStringExtra("react_native_params_by_component_name"))
        // A 300 ms pause and an idle give any background upload time to run before the check that
        // none reached the store.
        Thread.sleep(300)
        idleMainLooper()
        assertTrue(state.storedObjects.keys.none { it.endsWith("shot2.png") })
    }

    @Test
    fun failedUploadShowsTheRetryMessageAndOpensNothing() {
        GeneratingNotifier.init(RuntimeEnvironment.getApplication())
        ChatRequests.cache.clear()
        signIn(vip = true)
        // The image bucket can't be reached.
        System.setProperty("cos.endpoint", "http://127.0.0.1:1/")
        val (activity, view) = sheet(screenshot(3))
        view.findViewById<View>(R.id.analytics).performClick()

        val retry = activity.getString(R.string.network_err_retry)
        try {
            await { ShadowToast.getTextOfLatestToast() == retry }
        } finally {
            System.clearProperty("cos.endpoint")
        }
        // await also returns on timeout, so this assertion is what fails if no retry toast
        // appeared.
        assertEquals(retry, ShadowToast.getTextOfLatestToast())
        // A failed upload starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
