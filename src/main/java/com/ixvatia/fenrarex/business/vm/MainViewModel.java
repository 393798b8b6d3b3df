/*
 * A Hilt view model with no state and no dependencies.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.hilt.android.lifecycle.HiltViewModel
public final class MainViewModel extends androidx.lifecycle.ViewModel {
    
    @javax.inject.Inject
    public MainViewModel() {
        super();
    }
}
