package localapi

import android.os.Looper
import app.core.ApiEnvironment
import app.device.OaidStore
import com.blankj.utilcode.util.Utils
import com.fenrarex.app.http.HeaderInterceptor
import com.fenrarex.app.http.LoginInterceptor
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.utils.MmkvStore
import java.util.UUID
import kotlinx.coroutines.runBlocking
import network.client.HttpClientProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base for tests against the local API stand-in: one server per test JVM on a free loopback port,
 * the app's base-URL setting pointed at it, HTTP set up as App.initHttp does, and a fresh device
 * (so a fresh user) and empty store for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LocalApiTest {

    companion object {
        val server: LocalApiServer by lazy {
            LocalApiServer().start().also { System.setProperty("fenrarex.api.baseUrl", it.baseUrl) }
        }
        private var httpReady = false
    }

    val state: LocalApiState get() = server.state

    /** The signed-in user as the server keeps it. */
    fun serverUser(): LocalApiState.User = state.userForToken(UserSessionManager.cachedToken)!!

    /** Signs in a fresh user; a VIP one has bought the weekly subscription, verified by the server. */
    fun signIn(vip: Boolean) = runBlocking {
        UserSessionManager.login()
        if (vip) {
            val token = "vip-" + serverUser().id
            state.recordStorePurchase(token, "vip.weekly")
            state.verifyPurchase(serverUser(), "vip.weekly", token)
            UserSessionManager.fetchVipEquity()
        }
    }

    fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs what the test left posted (LiveData.postValue), which a looper reset would drop for good. */
    @After
    fun drainMainLooper() = idleMainLooper()

    @Before
    fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        server
        // What utilcode's start-up provider does in the app.
        Utils.init(app)
        MmkvStore.getInstance().init(app)
        MmkvStore.getInstance().clearAll()
        UserSessionManager.clearSession()
        OaidStore.oaidCache = "device-" + UUID.randomUUID()
        if (!httpReady) {
            HttpClientProvider.init(app, false, ApiEnvironment.getBaseUrl(), arrayListOf(LoginInterceptor(), HeaderInterceptor()))
            httpReady = true
        }
    }
}
