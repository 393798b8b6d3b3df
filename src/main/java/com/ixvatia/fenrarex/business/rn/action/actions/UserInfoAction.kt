/*
 * Returns the current user's profile to a bridge caller. It prefers the user cached in
 * UserSessionManager and otherwise logs in on the IO dispatcher. Both paths send uid, isVip,
 * nickName, userName, isNew and token, with null names replaced by empty strings. A null login
 * result, a result without a user and a thrown exception are all reported as code -110000.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel

//获取用户信息
class UserInfoAction : ActionHandler {
    override fun execute(
        requestMessage: Map<String, Any?>?,
        isSync: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel,
    ) {
        val sessionManager = UserSessionManager
        val cachedUser = sessionManager.cachedUser
        Timber.v("用户数据: $cachedUser")
        // The cached path replies on the caller's thread and returns before any coroutine starts.
        if (cachedUser != null) {
            success?.invoke(
                mapOf(
                    "uid" to cachedUser.userId,
                    "isVip" to sessionManager.isVipActive(),
                    "nickName" to (cachedUser.nickName ?: ""),
                    "userName" to (cachedUser.userName ?: ""),
                    "isNew" to ImeHelper.isFirstRun(),
                    "token" to sessionManager.cachedToken
                )
            )
            return
        }

        // Login runs off the main thread, so success and failed are invoked from an IO worker
        // here.
        scope.launch(Dispatchers.IO) {
            try {
                val data = sessionManager.login()
                if (data != null) {
                    Timber.v("请求成功 userInfo: $data")
                    // After a fresh login, isVip is sent as false rather than read from the
                    // session manager.
                    val user = data.user
                    if (user == null) {
                        failed?.invoke(CodedException(-110000, "User not logged in"))
                    } else success?.invoke(
                        mapOf(
                            "uid" to user.userId,
                            "isVip" to false,
                            "nickName" to (user.nickName ?: ""),
                            "userName" to (user.userName ?: ""),
                            "isNew" to ImeHelper.isFirstRun(),
                            "token" to sessionManager.cachedToken
                        )
                    )
                } else {
                    Timber.v("请求失败 数据为空")
                    failed?.invoke(CodedException(-110000, "User not logged in"))
                }
            } catch (e: Exception) {
                Timber.v("请求失败 e: ${e.message}")
                // The exception message becomes the error text; a null message yields the string
                // "null".
                failed?.invoke(CodedException(-110000, "${e.message}"))
            }
        }
    }
}
