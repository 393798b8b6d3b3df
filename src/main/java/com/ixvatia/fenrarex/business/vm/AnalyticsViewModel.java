/*
 * A Hilt view model with no fields, no dependencies and no behaviour of its own.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.hilt.android.lifecycle.HiltViewModel
public final class AnalyticsViewModel extends androidx.lifecycle.ViewModel {
    
    @javax.inject.Inject
    public AnalyticsViewModel() {
        super();
    }
}
