package reactnative

import com.facebook.react.ReactPackage
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.YSRNPackage
import launcher.CoinVaultEvents.ReactNativeComponent

/**
 * What a React host for one coin vault page is built from: the installed JS bundle (null until
 * BundleManager has been set up with a bundle) and the native packages it registers.
 */
class ReactConfig(val component: ReactNativeComponent) {
    val jsBundlePath: String? = BundleManager.bundleName?.let { BundleManager.getBundlePath(it) }
    val packages: List<ReactPackage> = listOf(YSRNPackage())
}
