package launcher

/**
 * The React Native pages of the coin vault. RouterPaths sends a page by its enum name.
 */
object CoinVaultEvents {
    enum class ReactNativeComponent {
        CoinVault_CollectCoins,
        CoinVault_Recharge
    }
}
