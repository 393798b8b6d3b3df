/*
 * FakeMediaProvider serves MediaStore queries from an in-memory SQLite "files" table.
 * SelectorManagerTest fills that table, binds callbacks to SelectorManager, calls prepare, and
 * idles the main looper. It then checks the album cursor and the grid's ids, and switches to one
 * album. The callback keeps the latest ALBUM cursor and records each load in order, so
 * loads.last() is the latest grid.
 */
package com.ixvatia.imageselector

import album.AlbumCollection
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.internal.entities.Item
import loader.MediaLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selection.SelectorManager

/** A MediaStore "files" table in memory, queried with the caller's selection. */
class FakeMediaProvider : ContentProvider() {
    /**
     * create(null) makes an in-memory database that lives only as long as this provider.
     */
    private val db = SQLiteDatabase.create(null).apply {
        // duration is never set by the inserts here, so it stays null.
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, mime_type TEXT, _size INTEGER, duration INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER, _data TEXT)")
    }
    override fun onCreate() = true
    /**
     * The uri is ignored, so every uri reads the same table. Projection, selection, arguments and
     * sort order pass straight through, with no grouping.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        db.query("files", p, s, a, null, null, o)
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = db.insert("files", null, values)
        // The new row id is appended to the uri, as an insert result usually is.
        return Uri.withAppendedPath(uri, id.toString())
    }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class SelectorManagerTest {
    /**
     * Display name is "b" plus the bucket, for example "b20".
     */
    private fun add(activity: FragmentActivity, id: Long, mime: String, bucket: String, modified: Long) {
        activity.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_id", id); put("mime_type", mime); put("_size", 100); put("bucket_id", bucket)
            put("bucket_display_name", "b$bucket"); put("date_modified", modified)
        })
    }

    @Test
    fun loadsAlbumsAndSwitchesAlbum() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        add(activity, 1, "image/jpeg", "10", 1)
        add(activity, 2, "image/png", "20", 3)
        add(activity, 3, "image/jpeg", "20", 2)
        add(activity, 4, "video/mp4", "20", 4) // left out by the image filter

        val loads = ArrayList<Pair<MediaLoader.LoadType?, List<Long>>>()
        var albums: Cursor? = null
        SelectorManager.getInstance().bind(activity, object : AlbumCollection.AlbumCallbacks {
            override fun onAlbumsLoaded(album: MediaLoader.LoadType?) {}
            override fun onCursorLoaded(album: MediaLoader.LoadType?, cursor: Cursor?) {
                if (album == MediaLoader.LoadType.ALBUM) albums = cursor
                val ids = ArrayList<Long>()
                // Only LIST loads are read. An ALBUM load is recorded with an empty id list.
                if (album == MediaLoader.LoadType.LIST) while (cursor!!.moveToNext()) ids.add(Item.valueOf(cursor).id)
                loads.add(album to ids)
            }
        })
        SelectorManager.getInstance().prepare()
        // Runs the loads posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // Albums: "all" first (3 images, newest cover), then each bucket; the grid shows all, newest first.
        val all = albums!!.let { it.moveToPosition(0); Album.valueOf(it) }
        assertEquals(3L, all.count)
        assertEquals("All", all.getDisplayName(activity))
        assertEquals(3, albums!!.count)
        // Newest first by date_modified: id 2 (3), id 3 (2), id 1 (1). The video with 4 is
        // filtered out.
        assertEquals(listOf(2L, 3L, 1L), loads.last().second)

        // Picking the album of bucket 20 shows only its images.
        albums!!.moveToPosition(1)
        // The test does not fix the order of the bucket rows, so it finds which one is bucket 20.
        val bucketPos = if (Album.valueOf(albums).id == "20") 1 else 2
        SelectorManager.getInstance().setCursorPosition(albums, bucketPos)
        // Only bucket 20's images, newest first.
        assertEquals(listOf(2L, 3L), loads.last().second)
        // The singleton outlives the test, so it is reset at the end.
        SelectorManager.getInstance().reset()
    }
}
