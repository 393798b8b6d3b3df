/*
 * Holds a LoginInfoResp as LiveData. Values are written through a MutableLiveData field and
 * observed through a LiveData-typed field and getter that point at the same object.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.hilt.android.lifecycle.HiltViewModel
public final class SplashViewModel extends androidx.lifecycle.ViewModel {
    
    @androidx.annotation.NonNull
    public androidx.lifecycle.MutableLiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> mutableLoginInfo;
    
    /**
     * This initializer also assigns mutableLoginInfo, so both fields refer to one MutableLiveData.
     * A value set through mutableLoginInfo is what observers of loginInfo receive.
     */
    @androidx.annotation.NonNull
    public final androidx.lifecycle.LiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> loginInfo = mutableLoginInfo = new androidx.lifecycle.MutableLiveData<>();
    
    @javax.inject.Inject
    public SplashViewModel() {
        super();
    }
    
    @androidx.annotation.NonNull
    public final androidx.lifecycle.LiveData<com.ixvatia.fenrarex.business.data.entities.LoginInfoResp> getLoginInfo() {
        return loginInfo;
    }
    
    public final void prepare() {
    }
}
