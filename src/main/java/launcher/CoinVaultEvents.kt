package launcher

import android.os.Bundle
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager

/**
 * The React Native pages of the coin vault. RouterPaths sends a page by its enum name.
 */
object CoinVaultEvents {
    enum class ReactNativeComponent {
        CoinVault_CollectCoins,
        CoinVault_Recharge
    }

    /**
     * The props a page starts with: the coin balance and VIP state as the app knows them, and
     * whether the page opens because the user ran out of coins.
     */
    fun buildInitialProps(component: ReactNativeComponent, coinsInsufficient: Boolean = false): Bundle {
        return Bundle().apply {
            putString("componentName", component.name)
            putLong("initCoins", CoinsManager.currentCoins())
            putBoolean("isVip", UserSessionManager.isVipActive())
            putBoolean("coinsInsufficient", coinsInsufficient)
            putString("source", "app")
        }
    }
}
