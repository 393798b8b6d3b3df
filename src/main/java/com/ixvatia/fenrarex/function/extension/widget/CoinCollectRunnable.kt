/*
 * A stateless singleton Runnable that opens the CoinVault collect-coins React Native page each
 * time it runs.
 */
package com.ixvatia.fenrarex.function.extension.widget

import com.ixvatia.fenrarex.business.utils.RouterPaths
import launcher.CoinVaultEvents

/** 跳转 CoinVault 领币页。 */
internal object CoinCollectRunnable : Runnable {
    override fun run() {
        RouterPaths.navigateToReactNativePage(
            CoinVaultEvents.ReactNativeComponent.CoinVault_CollectCoins
        )
    }
}
