/*
 * Fetches the language list from the repository in a coroutine and publishes it through the
 * languages LiveData.
 */
package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.business.data.repository.LanguageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LanguageViewModel @Inject constructor(
    private val repository: LanguageRepository
) : ViewModel() {

    private var _languages = MutableLiveData<List<LanguageEntity>>()
    val languages: MutableLiveData<List<LanguageEntity>> = _languages

    fun loadLanguages(){
        viewModelScope.launch {
            val list = repository.getLanguageList()
            // viewModelScope runs on the main thread, so the value can be set directly; if the
            // view model is cleared first, the load is cancelled and nothing is published.
            _languages.value = list
        }
    }
}
