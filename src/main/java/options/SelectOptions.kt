/*
 * Holds one image selector's query and selection settings as plain mutable fields. The constructor
 * is private, so every instance comes from getCleanInstance and starts from these defaults.
 */
package options

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import capture.CaptureResultCallback
import com.ixvatia.imageselector.AlbumQueryArgs

/** The query and selection options of one selector. */
class SelectOptions private constructor() {
    var previewEnabled = true
    var multiSelect = false
    var spanCount = 4
    var crop = false
    var cameraEnabled = false
    /**
     * Null is allowed here, and the default set comes from AlbumQueryArgs.defaultTypes().
     */
    var filterTypes: Set<AlbumQueryArgs>? = AlbumQueryArgs.defaultTypes()
    var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    var cropLauncher: ActivityResultLauncher<Uri>? = null
    var resultCallback: CaptureResultCallback? = null

    companion object {
        @JvmStatic
        fun getCleanInstance(): SelectOptions = SelectOptions()
    }
}
