/*
 * Shares one instance through getInstance across the picker. bind supplies the activity and
 * callbacks; after that, load and setCursorPosition replace the album and media cursors and hand
 * each new cursor to the callbacks. release and reset differ only in what happens to the open
 * cursors.
 */
package selection

import album.AlbumCollection
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixvatia.imageselector.AlbumQueryArgs
import com.ixvatia.imageselector.internal.entities.Album
import loader.MediaLoader

/**
 * Runs the picker's MediaStore queries for the bound activity: prepare() loads the album list
 * (ALBUM) and the media of the first album (LIST); setCursorPosition switches album. Results are
 * delivered on a later main-loop turn, as a loader would, so a listener set right after prepare()
 * receives them.
 */
class SelectorManager private constructor() {
    /**
     * Set only by bind and cleared by release; each load step returns early while it is null.
     */
    private var activity: FragmentActivity? = null
    private var callbacks: AlbumCollection.AlbumCallbacks? = null
    private var cameraUri: Uri? = null
    private var albumCursor: Cursor? = null
    private var mediaCursor: Cursor? = null
    var filterTypes: Set<AlbumQueryArgs>? = AlbumQueryArgs.defaultTypes()

    fun bind(activity: FragmentActivity, callbacks: AlbumCollection.AlbumCallbacks) {
        this.activity = activity
        this.callbacks = callbacks
    }

    private val handler = Handler(Looper.getMainLooper())

    fun prepare() {
        handler.post { load() }
    }

    private fun load() {
        // Without a bound activity (before bind, or after release or reset) the posted load does
        // nothing.
        val host = activity ?: return
        val albums = MediaLoader.queryAlbums(host.contentResolver, filterTypes)
        val old = albumCursor
        albumCursor = albums
        callbacks?.onCursorLoaded(MediaLoader.LoadType.ALBUM, albums)
        // The previous cursor is closed only after the callbacks have been given its replacement,
        // and the identity check keeps a cursor from being closed when the query returns the very
        // same object.
        if (old !== albums) old?.close()
        // Selecting row 0 makes the first album's media (LIST) follow the album list (ALBUM)
        // within the same load.
        setCursorPosition(albums, 0)
    }

    fun setCursorPosition(cursor: Cursor?, position: Int) {
        val host = activity ?: return
        // A null cursor, or a position the cursor lacks (for example 5 in a 3-row cursor, where
        // moveToPosition returns false), leaves the current media cursor as it is.
        if (cursor == null || !cursor.moveToPosition(position)) return
        val album = Album.valueOf(cursor)
        val old = mediaCursor
        mediaCursor = MediaLoader.queryMedia(host.contentResolver, filterTypes, album.id)
        callbacks?.onCursorLoaded(MediaLoader.LoadType.LIST, mediaCursor)
        if (old !== mediaCursor) old?.close()
    }

    fun getCameraUri(): Uri? = cameraUri

    fun onPause() {}

    fun onDestroy() {
        release()
    }

    /**
     * Drops only the activity and callbacks and leaves both cursors open; reset also closes them.
     */
    fun release() {
        activity = null
        callbacks = null
    }

    fun reset() {
        release()
        albumCursor?.close()
        mediaCursor?.close()
        albumCursor = null
        mediaCursor = null
        cameraUri = null
    }

    companion object {
        private val instance = SelectorManager()

        @JvmStatic
        fun getInstance(): SelectorManager = instance
    }
}
