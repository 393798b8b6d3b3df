/*
 * Checks connectivity through NetworkUtils and, when it is disconnected, shows the
 * network_disconnect toast before returning false.
 */
package app.device

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.ixvatia.base.R
import app.ui.ext.showToast

object NetworkChecker {

    fun isNetworkConnected(context: Context): Boolean {
        if (!NetworkUtils.isConnected()) {
            context.showToast(R.string.network_disconnect)
            return false
        }
        return true
    }
}
