/*
 * Caches rendered LaTeX drawables under a key joining font size and text, in one shared LRU
 * instance whose 5 * 1024 capacity is counted in KiB by sizeOf.
 */
package app.latex

import android.graphics.drawable.Drawable
import android.util.LruCache

class LatexDrawableCache : LruCache<String, Drawable>(5 * 1024) {
    companion object {
        @JvmField
        val shared = LatexDrawableCache()
    }

    fun store(fontSize: Float, latexText: String, drawable: Drawable) {
        val key = "$fontSize-$latexText"
        // An existing entry is kept, so storing the same size and text twice does not replace the
        // first drawable.
        if (get(key) == null) {
            put(key, drawable)
        }
    }

    fun lookup(fontSize: Float, latexText: String): Drawable? {
        val key = "$fontSize-$latexText"
        return get(key)
    }

    // Size in KiB, assuming 4 bytes per pixel.
    public override fun sizeOf(key: String, value: Drawable): Int {
        return value.intrinsicWidth * value.intrinsicHeight * 4 / 1024
    }
}
