package com.ixvatia.fenrarex.business.vm;

@zn.a_2
public final class HomeViewModel extends androidx.lifecycle.ViewModel {
    
    @uq.a_2
    public HomeViewModel() {
        super();
    }
}
