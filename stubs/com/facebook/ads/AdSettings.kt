// Stand-in for the Facebook Audience Network SDK's AdSettings (an ad network: not rebuilt here):
// keeps the data processing options the app sets.
package com.facebook.ads

object AdSettings {
    @JvmStatic
    var dataProcessingOptions: Array<String> = emptyArray()
        private set

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        dataProcessingOptions = options
    }
}
