// Not compiled yet (src/test/pending): OpenPageHelper needs AnalysisManager, which another issue brings
// into the build. It moves to src/test/java with it, and then replaces
// MobileAdsManagerTest.rewardedAdReportsTheRewardOnClose.
package launcher

import android.app.Activity
import android.os.Looper
import com.blankj.utilcode.util.Utils
import common.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A coin task's reward scheme: loading dialog, rewarded ad, then the task answered as earned. */
@RunWith(RobolectricTestRunner::class)
class OpenPageHelperTest {

    @Test
    fun rewardTaskIsAnsweredAfterTheReward() {
        Utils.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup()
        val results = mutableListOf<Pair<Boolean, CodedException?>>()
        OpenPageHelper.dispatch("fenrarex://task/reward") { success, error -> results.add(success to error) }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(results.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true to null), results)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
