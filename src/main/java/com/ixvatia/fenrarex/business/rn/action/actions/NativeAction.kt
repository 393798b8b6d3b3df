/*
 * Maps each method name a page sends to a native handler. Each entry pairs the name with a
 * constructor reference, so looking up a name and creating its handler are separate steps.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import bridge.ActionHandler

/**
 * The native methods a coin vault page may call through the message channel, by method name.
 */
enum class NativeAction(val method: String, private val create: () -> ActionHandler) {
    GetVipProductIdList("getVipProductIdList", ::GetVipProductIdListAction),
    FetchProducts("fetchProductInfos", ::FetchProductsAction),
    BuyProduct("buyProduct", ::BuyProductAction),
    GetUserInfo("getUserInfo", ::UserInfoAction),
    InputMethod("inputMethod", ::InputMethodAction),
    DoTask("doTask", ::DoTaskAction),
    OpenPage("openPage", ::OpenPageAction),
    SupportPages("supportPages", ::SupportPagesAction),
    SupportTasks("supportTasks", ::SupportTasksAction),
    GetDeviceInfo("getDeviceInfo", ::DeviceInfoAction),
    GetDefaultValue("getDefaultValue", ::StorageGetAction),
    SetDefaultValue("setDefaultValue", ::SetDefaultValueAction),
    UpdateCoinsNumber("updateCoinsNumber", ::UpdateCoinsNumberAction),
    Toast("toast", ::ToastAction),
    ShowLoadingToast("showLoadingToast", ::ShowLoadingToastAction),
    RefreshActionModel("refreshActionModel", ::RefreshActionModelAction),
    GetRootDir("getRootDir", ::RootDirAction),
    Decompress("decompress", ::DecompressAction);

    /**
     * Calls the constructor on every call, so each call returns a fresh handler and none is
     * cached.
     */
    fun handler(): ActionHandler? = create()

    companion object {
        fun supportMethods(): List<String> = entries.map { it.method }

        // Returns null for a name that is not listed. The listed names are distinct, so at most
        // one entry matches.
        fun fromMethod(method: String): NativeAction? = entries.firstOrNull { it.method == method }
    }
}
