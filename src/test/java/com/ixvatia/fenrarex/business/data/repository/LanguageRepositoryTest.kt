/*
 * Reads the language list through LanguageRepository and LocalLanguageSource after a code has been
 * saved with LanguageUtils. The list must hold four codes in a fixed order with their native
 * names, and only the saved code may be marked as selected.
 */
package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.fenrarex.business.data.repository.source.LocalLanguageSource
import com.ixvatia.fenrarex.utils.LanguageUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageRepositoryTest {
    @Test
    fun listsTheFourLanguagesWithTheSavedOneTicked() {
        // LanguageUtils needs the Robolectric application before setLanguage can save "es", and
        // the repository reads that saved code.
        LanguageUtils.init(RuntimeEnvironment.getApplication())
        LanguageUtils.setLanguage("es")

        val list = runBlocking { LanguageRepository(LocalLanguageSource()).getLanguageList() }

        assertEquals(listOf("zh", "en", "es", "pt"), list.map { it.code })
        assertEquals(listOf("中文", "English", "Español", "Português"), list.map { it.languageName })
        assertEquals(listOf("es"), list.filter { it.select }.map { it.code })
    }
}
