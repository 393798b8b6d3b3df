/*
 * Lets any Activity ask ImmersionBar for its status bar height.
 */
package statusbar

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

fun Activity.statusBarHeight(): Int = ImmersionBar.getStatusBarHeight(this)
