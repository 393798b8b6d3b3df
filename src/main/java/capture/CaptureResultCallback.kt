package capture

import android.net.Uri

/** Receives the uri of a photo taken or cropped through the selector's launchers. */
interface CaptureResultCallback {
    fun onResult(uri: Uri?)
}
