/*
 * Hilt view model that holds only an injected SettingsRepository, exposed publicly so callers use
 * the repository directly.
 */
package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.ViewModel
import com.ixvatia.fenrarex.business.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val repository: SettingsRepository
) : ViewModel() {

}
