package factory

import android.content.Context
import app.keyboard.KeyboardExtensionRepository

/**
 * Hands the keyboard views their repositories. The service class names the data set asked for;
 * the keyboard-extension repository is the one there is.
 */
class RepositoryFactory private constructor(val context: Context, val service: Class<*>) {

    fun provideKeyboardExtensionRepository(): KeyboardExtensionRepository = KeyboardExtensionRepository()

    companion object {
        fun create(context: Context, service: Class<*>): RepositoryFactory = RepositoryFactory(context, service)
    }
}
