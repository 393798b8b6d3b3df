package ck

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * File locations for the upload and image-picker code. setApplication must run first (the app does
 * it at start).
 */
object FileUtil {

    private lateinit var app: Application

    @JvmStatic
    fun setApplication(application: Application) {
        app = application
    }

    /** A folder of that name under the app's external files dir (internal files dir when there is none), created if missing. */
    @JvmStatic
    fun getExternalFileDir(name: String): File {
        val root = app.getExternalFilesDir(null) ?: app.filesDir
        return File(root, name).apply { mkdirs() }
    }

    /** The file path behind a file: or MediaStore content: uri, or null when it has none. */
    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        @Suppress("DEPRECATION")
        val column = MediaStore.MediaColumns.DATA
        return context?.contentResolver?.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null
        }
    }
}
