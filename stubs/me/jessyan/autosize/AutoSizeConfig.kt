// Stand-in for AndroidAutoSize's AutoSizeConfig (not served by Maven Central): holds the settings
// the app gives it; there is no density adaptation on the JVM.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {
    private var customFragment = false
    private var fontScale = 0f
    private var listener: onAdaptListener? = null
    private var width = 0
    private var height = 0

    fun getScreenWidth() = width

    fun getScreenHeight() = height

    fun setCustomFragment(custom: Boolean) = apply { customFragment = custom }

    fun setPrivateFontScale(scale: Float) = apply { fontScale = scale }

    fun setOnAdaptListener(listener: onAdaptListener?) = apply { this.listener = listener }

    fun setScreenWidth(width: Int) = apply { this.width = width }

    fun setScreenHeight(height: Int) = apply { this.height = height }

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }
}
