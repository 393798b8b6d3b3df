/*
 * Returns the current InputConnection by asking a KeyboardHost, which Router2 creates on first use
 * and which is then kept for the life of the process.
 */
package input

import android.view.inputmethod.InputConnection
import keyboardhost.KeyboardHost
import router.Router2

// This class provides access to the current input connection.

object InputConnectionProvider {

    private val serviceLazy: Lazy<KeyboardHost> = lazy {
        Router2[KeyboardHost::class.java].newInstance()!!
    }

    @JvmStatic
    fun getInputConnection(): InputConnection? {
        return service.getInputConnection()
    }

    private val service: KeyboardHost
        get() = serviceLazy.value
}
