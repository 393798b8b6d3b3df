/*
 * Drives the Analytics tab from start to finish under Robolectric, against the local API that
 * LocalApiTest provides. A fake MediaStore holds one PNG. The main screen's tab and pick button
 * open the image picker, and ticking the image and tapping a sheet button uploads it and starts
 * the next screen. Setup clears caches that outlive a test, grants the media and notification
 * permissions and registers the provider. Each activity opened through open is recorded so that
 * closeScreens can tear them down newest first. Uploads finish off the main thread, so
 * awaitStarted and the result-screen loop poll the main looper for up to ten seconds.
 */
package com.ixvatia.fenrarex.business.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivity
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivity
import com.ixvatia.fenrarex.business.ui.MainActivity
import com.ixvatia.fenrarex.business.upload.ChatRequests
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.utils.MmkvStore
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The device's MediaStore: a files table in memory whose rows open by their content URI. */
class DeviceMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) gives an in-memory database for each provider instance, so the
     * rows last only as long as that instance. The columns match the keys that the setup's
     * ContentValues fills in.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, mime_type TEXT, _size INTEGER, duration INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER, _data TEXT)")
    }
    override fun onCreate() = true
    /**
     * A URI ending in a numeric id, such as one ending in /5, selects that one row and ignores the
     * caller's selection and sort. Any other URI, such as the collection URI, runs the caller's
     * selection, arguments and order as given.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        uri.lastPathSegment?.toLongOrNull()?.let { db.query("files", p, "_id = ?", arrayOf("$it"), null, null, null) }
            ?: db.query("files", p, s, a, null, null, o)
    /**
     * Finds the file's path by running query on the same URI, so the URI must name an existing
     * row. The file is always opened read-only, whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        query(uri, arrayOf("_data"), null, null, null).use {
            it.moveToFirst()
            ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }
    /**
     * The _id column is INTEGER PRIMARY KEY, so the row id that insert returns is the supplied
     * _id. For example, _id 5 yields the collection URI plus /5, which query and openFile resolve
     * back to that row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("files", null, values).toString())
    /**
     * Every URI reports image/png, which matches the one screenshot that setup inserts.
     */
    override fun getType(uri: Uri) = "image/png"
    /**
     * Deletes and updates change nothing and report zero rows.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The Analytics tab as a user reaches it: main screen, tab, pick button, picker, upload, next screen. */
@Config(application = App::class)
class AnalyticsTabTest : LocalApiTest() {

    /**
     * A getter, so each access reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun screenshotInTheGallery() {
        // FileProvider keeps each authority's folders for good, while each test has its own data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Both stores are shared across tests. Clearing them lets the storedObjects checks see
        // only this test's uploads.
        ChatRequests.cache.clear()
        state.storedObjects.clear()
        // The notification and media permissions, including the user-selected media grant (given
        // by its raw string), are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        // Registering under MediaStore.AUTHORITY sends the MediaStore URIs the app resolves during
        // this test to the in-memory table.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val file = File(app.filesDir, "shot.png")
        // A blank 60x40 RGB PNG, written as a real file so that its length can fill _size and its
        // path can fill _data.
        ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file)
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            // Row id 5 goes into bucket "1", named Screenshots. The _data path is what openFile
            // later reads.
            put("_id", 5); put("mime_type", "image/png"); put("_size", file.length()); put("bucket_id", "1")
            put("bucket_display_name", "Screenshots"); put("date_modified", 1); put("_data", file.path)
        })
    }

    /**
     * Holds every activity controller in the order its activity was opened.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Closes the screens as the user would: the picker's selection and the stream listening end with the test. */
    @After
    fun closeScreens() = screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * Builds the activity, runs setup through to resumed and visible, and records the controller
     * before returning the activity. A null intent leaves Robolectric to use its default.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also(screens::add).get()

    /** Opens the main screen, goes to the Analytics tab and taps one of its pick buttons. */
    private fun tapOnAnalyticsTab(button: Int): Activity {
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.rb_analytics).performClick()
        // Idling after each click lets the work the click posted run before the next view is
        // looked up.
        idleMainLooper()
        main.findViewById<View>(button).performClick()
        idleMainLooper()
        return main
    }

    /** The picker as started, showing the gallery; the user ticks its one image. */
    private fun pickTheScreenshot(intent: Intent): Activity {
        // Robolectric only records started activities, so the picker is checked by class name and
        // then launched by hand with the same intent.
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)
        val album = open(AlbumActivity::class.java, intent)
        idleMainLooper()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerview)
        // A RecyclerView creates no children until it is measured and laid out. This 1080x1920
        // pass gives getChildAt(0) the single gallery cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        // The one row inserted in setup must be the only item listed.
        assertEquals(1, grid.adapter!!.itemCount)
        // Tapping the cell's selection frame ticks the image.
        grid.getChildAt(0).findViewById<View>(R.id.fl_select_state).performClick()
        idleMainLooper()
        return album
    }

    /**
     * Polls every 20 ms, idling the main looper each time, for the next activity the application
     * started. If none appears within ten seconds, the !! throws and the test fails.
     */
    private fun awaitStarted(): Intent {
        val deadline = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMainLooper()
            started = shadowOf(app).nextStartedActivity
        }
        return started!!
    }

    @Test
    fun chatPickUploadsTheScreenshotForTheScoreAndTheReplies() {
        // A VIP session. The second test shows that without VIP an unlock sheet comes first.
        signIn(vip = true)
        // Another upload's compressed file, still being read while this one finishes.
        val another = File(ck.FileUtil.getExternalFileDir("compress"), "another.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        tapOnAnalyticsTab(R.id.chatScreenshot)
        // First time: the upload guide, whose OK opens the picker.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okTv).performClick()
        // OK on the guide has started the picker, and its intent is taken from the application's
        // started-activity queue.
        val album = pickTheScreenshot(shadowOf(app).nextStartedActivity)
        album.findViewById<View>(R.id.analytics).performClick()

        // The result screen is started only after the upload, so the object is already stored
        // under the key made of the bucket and the file name.
        val result = awaitStarted()
        assertEquals(AnalyticsResultActivity::class.java.name, result.component!!.className)
        assertNotNull(state.storedObjects["fenrarex-images/shot.png"])
        // Opens the result screen with the recorded intent, so it receives the same extras,
        // including the URL.
        val screen = open(AnalyticsResultActivity::class.java, result)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for the operating button to read Done before the score and
        // content are read.
        while (screen.findViewById<TextView>(R.id.operatingButton).text != "Done" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMainLooper()
        }
        // The score must be an integer from 40 to 99, and the content line must start with the
        // image count and a MIME type.
        assertTrue(screen.findViewById<TextView>(R.id.score).text.toString().toInt() in 40..99)
        assertTrue(screen.findViewById<TextView>(R.id.contentIv).text.startsWith("1 image(s), image/"))
        // Finishing this upload must leave the other upload's compressed file in place.
        assertTrue(another.exists())

        // Back on the sheet, its other button asks for replies to the same uploaded screenshot.
        album.findViewById<View>(R.id.fenrarexReplay).performClick()
        // The replies screen must receive the same URL string that the result screen got, so it
        // works from the image already uploaded.
        val replies = awaitStarted()
        assertEquals(ImageRizzAiActivity::class.java.name, replies.component!!.className)
        assertEquals(result.getStringExtra(AnalyticsResultActivity.URL_KEY), replies.getStringExtra(ImageRizzAiActivity.URL_KEY))
    }

    @Test
    fun profilePickShowsTheUnlockSheetFirstAndItsCancelStillAsksTheAi() {
        signIn(vip = false)
        // Setting ignore_guide skips the guide dialog, so the pick button opens the picker
        // directly.
        MmkvStore.getInstance().putBool("ignore_guide", true)
        tapOnAnalyticsTab(R.id.profileScreenshot)
        val album = pickTheScreenshot(shadowOf(app).nextStartedActivity)
        // For a non-VIP user, Ask AI shows the unlock sheet first.
        album.findViewById<View>(R.id.askAiTv).performClick()
        idleMainLooper()

        assertNotNull(album.findViewById<View>(R.id.unlock_now_tv))
        // Nothing is uploaded while the unlock sheet is open.
        assertTrue(state.storedObjects.isEmpty())
        album.findViewById<View>(R.id.premiumCancel).performClick()
        // Advancing the main looper by 250 ms lets the sheet's dismissal finish, so its view
        // leaves the hierarchy.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertNull(album.findViewById<View>(R.id.unlock_now_tv))

        // Cancelling still starts the replies screen, with source 1 and a URL that names the
        // bucket. Only at this point has the screenshot been uploaded.
        val replies = awaitStarted()
        assertEquals(ImageRizzAiActivity::class.java.name, replies.component!!.className)
        assertEquals(1, replies.getIntExtra(ImageRizzAiActivity.SOURCE_KEY, 0))
        assertTrue(replies.getStringExtra(ImageRizzAiActivity.URL_KEY)!!.contains("cosBucket=fenrarex-images"))
        assertNotNull(state.storedObjects["fenrarex-images/shot.png"])
    }
}
