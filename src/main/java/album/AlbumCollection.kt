package album

import android.database.Cursor
import loader.MediaLoader

/** Callbacks of the album and media queries that [selection.SelectorManager] runs. */
class AlbumCollection {
    interface AlbumCallbacks {
        fun onAlbumsLoaded(album: MediaLoader.LoadType?)
        fun onCursorLoaded(album: MediaLoader.LoadType?, cursor: Cursor?)
    }
}
