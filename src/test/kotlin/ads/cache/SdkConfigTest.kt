/*
 * Checks how SdkConfig.reportFailure turns a code and a message into the one onAdFailedToLoad
 * event an agent records. It covers codes that are remapped, the trailing number some codes add,
 * and the different number code 1004 gets when single is false.
 */
package ads.cache

import com.velvovik.mediation.MediationAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkConfigTest {

    /**
     * single() fails the test unless reportFailure recorded exactly one event on this fresh agent.
     */
    private fun report(code: Int, message: String?, single: Boolean = true): String {
        val agent = object : MediationAgent("p") {
            override fun requestAd() {}
        }
        SdkConfig.reportFailure(agent, code, message, single)
        return agent.events.single()
    }

    @Test
    fun reportFailureMapsCodes() {
        assertEquals("onAdFailedToLoad 0 Internal error: m", report(0, "m"))
        assertEquals("onAdFailedToLoad 2 Network error: m", report(2, "m"))
        // An empty message is reported as null.
        assertEquals("onAdFailedToLoad 3 null", report(3, ""))
        assertEquals("onAdFailedToLoad 3 m", report(3, "m"))
        assertEquals("onAdFailedToLoad 1001 The Ad expired 0", report(4, "m"))
        assertEquals("onAdFailedToLoad 0 Fail: m 5000", report(5, "m"))
        assertEquals("onAdFailedToLoad 6 m 300000", report(6, "m"))
        assertEquals("onAdFailedToLoad 1004 m 30000", report(1004, "m", single = false))
        assertEquals("onAdFailedToLoad 3 m 5000", report(7, "m"))
        // An unknown code is reported as code 0, with the original code placed before the message.
        assertEquals("onAdFailedToLoad 0 9 m", report(9, "m"))
    }
}
