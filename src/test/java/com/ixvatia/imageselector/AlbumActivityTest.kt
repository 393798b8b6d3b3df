/*
 * Runs the image picker end to end. One PNG row goes into FakeMediaProvider under the MediaStore
 * authority and read permissions are granted. AlbumStarter is launched from a plain activity with
 * a recording callback. The AlbumActivity built from the started intent shows one item, and
 * selecting it hands an AlbumFile to the callback.
 */
package com.ixvatia.imageselector

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    @Test
    fun pickingAnImageHandsItToTheHostCallback() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        // Queries to the MediaStore authority now read FakeMediaProvider's table.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // Row id 7 with a path. Both are checked on the picked file later.
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_id", 7); put("mime_type", "image/png"); put("_size", 100); put("bucket_id", "1")
            put("bucket_display_name", "Screenshots"); put("date_modified", 1); put("_data", "/sdcard/shot.png")
        })

        val picked = ArrayList<AlbumFile>()
        val starter = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageSelector.AlbumStarter(starter).withMaxCount(1).withTips("tips")
            .withCallback(object : ImageSelector.ResultCallback {
                override fun onSelected(context: Activity, images: ArrayList<AlbumFile>?, onPersistDone: () -> Unit) {
                    picked.addAll(images!!)
                }
            }).start()
        val intent = shadowOf(starter).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)

        // Built from the started intent so the options set on the starter reach the activity.
        val album = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(1, grid.adapter!!.itemCount)

        // The Item carries no path, so the "/sdcard/shot.png" checked below has to come from the
        // provider row with id 7.
        album.onItemSelected(Item(7, "image/png", 100, 0), 0)
        assertEquals(1, picked.size)
        assertEquals(7L, picked[0].id)
        assertEquals("/sdcard/shot.png", picked[0].path)
        assertTrue(album.isSelectMode())
    }
}
