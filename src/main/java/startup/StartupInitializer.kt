package startup

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * Start-up set-up of the utility library: utilcode normally starts itself from a content provider in
 * its manifest; here the app hands it the Application, so its activity tracking (ActivityUtils
 * top activity) runs from the first activity on.
 */
object StartupInitializer {
    fun init(app: Application) {
        Utils.init(app)
    }
}
