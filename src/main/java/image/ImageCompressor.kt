package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Scales an image down to fit a box and writes it as JPEG. */
object ImageCompressor {

    /**
     * Writes [input] scaled to fit within [maxWidth] x [maxHeight] (never scaled up) as JPEG into
     * [output] (its folder is created) and returns it; null when [input] can't be decoded or
     * written.
     */
    @JvmStatic
    fun compressImage(input: File, maxWidth: Int, maxHeight: Int, output: File): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val decoded = BitmapFactory.decodeFile(input.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val scale = minOf(1f, maxWidth.toFloat() / decoded.width, maxHeight.toFloat() / decoded.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true)
        } else decoded
        output.parentFile?.mkdirs()
        return try {
            output.outputStream().use { if (!scaled.compress(Bitmap.CompressFormat.JPEG, 85, it)) return null }
            output
        } catch (e: Exception) {
            null
        } finally {
            if (scaled !== decoded) scaled.recycle()
            decoded.recycle()
        }
    }
}
