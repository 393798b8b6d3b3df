package com.ixvatia.fenrarex.business.vm;

@zn.a_2
public final class AnalyticsViewModel extends androidx.lifecycle.ViewModel {
    
    @uq.a_2
    public AnalyticsViewModel() {
        super();
    }
}
