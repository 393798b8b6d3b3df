package com.ixvatia.fenrarex.function.schemes

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.RouterPaths
import kotlinx.coroutines.CoroutineScope
import launcher.CoinVaultEvents
import notifier.GeneratingNotifier

// 金币不足时提示，并跳转到充值页
val CoinShortageCoroutine: suspend CoroutineScope.() -> Unit = {
    val text = StringUtils.getString(R.string.not_enough_coins_tips)
    GeneratingNotifier.show(text)
    RouterPaths.navigateToReactNativePage(CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge, true, true)
}
