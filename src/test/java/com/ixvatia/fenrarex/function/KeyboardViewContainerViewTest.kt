/*
 * Builds the keyboard's input view from a created input method service, lays it out at a
 * 1080-pixel width, and checks three container behaviours: the first-use welcome, the tools menu
 * and the offline banner. keyboardView can be called more than once on the same service, and the
 * welcome test relies on that to see state that outlives one view. Started activities are read
 * from the application shadow, and each nextStartedActivity call takes the intent off its queue.
 */
package com.ixvatia.fenrarex.function

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.sse.entity.KeyboardMode
import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardViewContainerView
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit
import router.Router2

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KeyboardViewContainerViewTest {

    @Before
    fun startAsTheAppDoes() {
        // Global singletons are bound to the Robolectric application before each test body.
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        Utils.init(RuntimeEnvironment.getApplication())
        MmkvStore.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * Initialized when JUnit constructs the test instance, so the service is created before
     * startAsTheAppDoes runs.
     */
    private val ime = Robolectric.buildService(FenrarexInputMethodService::class.java).create().get()

    private fun keyboardView() = (ime.onCreateInputView() as KeyboardViewContainerView).apply {
        // Exact width with unspecified height, so the container takes whatever height its content
        // asks for; the layout then uses that measured size.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun welcomeShowsOnFirstUseUntilGoToIt() {
        val first = keyboardView()
        assertTrue(first.findViewById<View>(R.id.keyboardWelcome).isVisible)
        first.findViewById<View>(R.id.goToIt).performClick()
        assertFalse(first.findViewById<View>(R.id.keyboardWelcome).isVisible)
        // A brand-new view from the same service also shows no welcome, so the dismissal is kept
        // outside the view.
        assertFalse(keyboardView().findViewById<View>(R.id.keyboardWelcome).isVisible)
    }

    @Test
    fun toolsMenuOpensWriteAndSettings() {
        Router2.init(RuntimeEnvironment.getApplication())
        val view = keyboardView()
        view.openTools(true, KeyboardMode.NORMAL)
        val tools = view.findViewById<View>(R.id.keyboardTools)
        assertTrue(tools.isVisible)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val grid = tools.findViewById<RecyclerView>(R.id.toolsRv)
        // An exact 1080 by 400 size makes the grid create its first child views, which getChildAt
        // then reaches in screen order.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 400)
        // The second tile opens MainActivity; the looper is idled before the started intent is
        // read.
        grid.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("com.ixvatia.fenrarex.business.ui.MainActivity",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        // The first tile closes the tools and shows the Write panel.
        grid.getChildAt(0).performClick()
        assertFalse(tools.isVisible)
        assertTrue(view.findViewById<View>(R.id.keyWrite).isVisible)
    }

    @Test
    fun noNetworkBannerShowsOfflineAndHidesOnline() {
        val view = keyboardView()
        // Lets the container's delayed startup work run; the banner must be hidden while the
        // network is still up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val banner = view.findViewById<View>(R.id.keyNoNetwork)
        assertFalse(banner.isVisible)
        // As Android reports it: no active network, and the registered callbacks hear of the loss.
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        // The active network info is changed before the callbacks fire, so anything the view reads
        // inside them already shows the new state.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        ShadowLooper.idleMainLooper()
        assertTrue(banner.isVisible)
        // Tapping the banner's settings button must start the Wi-Fi settings screen.
        banner.findViewById<View>(R.id.settings).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        // A connected Wi-Fi network, then onAvailable on every registered callback, must hide the
        // banner again.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        ShadowLooper.idleMainLooper()
        assertFalse(banner.isVisible)
    }
}
