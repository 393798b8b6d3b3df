package com.ixvatia.fenrarex.business.vm;

@zn.a_2
public final class MainViewModel extends androidx.lifecycle.ViewModel {
    
    @uq.a_2
    public MainViewModel() {
        super();
    }
}
