package com.ixvatia.fenrarex.business.vm;

@zn.a_2
public final class SplashViewModel extends androidx.lifecycle.ViewModel {
    
    @ut.l_2
    public androidx.lifecycle.MutableLiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> mutableLoginInfo;
    
    @ut.l_2
    public final androidx.lifecycle.LiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> loginInfo = mutableLoginInfo = new androidx.lifecycle.MutableLiveData<>();
    
    @uq.a_2
    public SplashViewModel() {
        super();
    }
    
    @ut.l_2
    public final androidx.lifecycle.LiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> getLoginInfo() {
        return loginInfo;
    }
    
    public final void prepare() {
    }
}
