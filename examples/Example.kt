/*
 * Plays the mediation host for one network and format chosen by system properties. The activity is
 * registered in the shared ContextService first. A single `when` then builds the agent, either
 * directly, after an adapter is initialized, or from a won bid. The agent is requested and, if
 * cached, shown or attached and clicked. Every wait goes through `waitUntil`, which pumps
 * Robolectric's main looper until a condition holds or a timeout passes. At the end the CAS log
 * lines and any started activity are printed.
 */
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.cleversolutions.ads.AdSize
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.DTExchangeAdapter
import com.velvovik.adapters.HyprMXAdapter
import com.velvovik.adapters.SmaatoAdapter
import com.velvovik.adapters.adcolony.AdColonyBannerAgent
import com.velvovik.adapters.adcolony.AdColonyBiddingUnit
import com.velvovik.adapters.adcolony.AdColonyFullscreenAgent
import com.velvovik.adapters.admob.AdMobBannerAgent
import com.velvovik.adapters.admob.AdMobInterstitialAgent
import com.velvovik.adapters.admob.AdMobNativeBannerAgent
import com.velvovik.adapters.admob.AdMobRewardedAgent
import com.velvovik.adapters.applovin.AppLovinAdapter
import com.velvovik.adapters.applovin.AppLovinBannerAgent
import com.velvovik.adapters.applovin.AppLovinInterstitialAgent
import com.velvovik.adapters.applovin.AppLovinRewardedAgent
import com.velvovik.adapters.bigo.BigoNativeBannerAgent
import com.velvovik.adapters.bigo.BigoRewardedAgent
import com.velvovik.adapters.chartboost.ChartboostBannerAgent
import com.velvovik.adapters.chartboost.ChartboostInterstitialAgent
import com.velvovik.adapters.chartboost.ChartboostRewardedAgent
import com.velvovik.adapters.dtexchange.DTExchangeBannerAgent
import com.velvovik.adapters.dtexchange.DTExchangeRewardedAgent
import com.velvovik.adapters.ironsource.DemandOnlyBannerAdapter
import com.velvovik.adapters.ironsource.InterstitialAdapter
import com.velvovik.adapters.ironsource.LevelPlayBannerAgent
import com.velvovik.adapters.ironsource.LevelPlayInterstitialAgent
import com.velvovik.adapters.ironsource.LevelPlayRewardedAgent
import com.velvovik.adapters.ironsource.RewardedAdapter
import com.velvovik.adapters.kidoz.KidozBannerAgent
import com.velvovik.adapters.kidoz.KidozInterstitialAgent
import com.velvovik.adapters.kidoz.KidozRewardedAgent
import com.velvovik.adapters.mintegral.MintegralBannerAgent
import com.velvovik.adapters.mintegral.MintegralInterstitialAgent
import com.velvovik.adapters.mintegral.MintegralNativeBannerAgent
import com.velvovik.adapters.promo.CrossPromoBannerAgent
import com.velvovik.adapters.unity.UnityAdsAgent
import com.velvovik.adapters.vungle.VungleBiddingUnit
import com.velvovik.adapters.unity.UnityBannerAgent
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Does the mediation host's part for one network and format: builds an Activity, creates the
 * network's class as the host would, requests the ad, then shows it or attaches its view, and
 * prints each event line. Run it with, for example:
 * mvn -q test -Dtest=Example -Dnetwork=promo -Dplacement=home -Dsettings='{"alias":...}'
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // Defaults make a bare run select "promo/banner". That builds a CrossPromoBannerAgent with
        // an empty placement and a MediationInfo made from an empty settings string.
        val network = System.getProperty("network", "promo")
        val format = System.getProperty("format", "banner")
        val placement = System.getProperty("placement", "")
        val info = MediationInfo(System.getProperty("settings", ""))
        // `setup()` drives the activity through its start-up lifecycle. It is registered with
        // ContextService before any agent is built, because `bid`, `configureAdColony`,
        // `vungleBid` and the cross-promo agent all read the shared context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextService.getShared().setActivity(activity)

        // The key joins the two properties, so -Dnetwork=unity -Dformat=rewarded gives
        // "unity/rewarded", which shares UnityAdsAgent with the interstitial case. Any key without
        // a case throws IllegalArgumentException before anything is requested.
        val agent: MediationAgent = when ("$network/$format") {
            "applovin/init" -> {
                // An "init" case only initializes and prints the result. The `return` leaves run,
                // so no ad is requested and no logs are printed.
                initialize(AppLovinAdapter("AppLovin"), info)
                return
            }
            "applovin/banner" -> AppLovinBannerAgent(placement, initialize(AppLovinAdapter("AppLovin"), info).sdk)
            "applovin/interstitial" ->
                AppLovinInterstitialAgent(placement, initialize(AppLovinAdapter("AppLovin"), info).sdk)
            "applovin/rewarded" -> AppLovinRewardedAgent(placement, initialize(AppLovinAdapter("AppLovin"), info).sdk)
            "adcolony/banner" -> AdColonyBannerAgent(placement, null).also { configureAdColony() }
            "adcolony/interstitial" -> AdColonyFullscreenAgent(placement, false, null).also { configureAdColony() }
            "adcolony/rewarded" -> AdColonyFullscreenAgent(placement, true, null).also { configureAdColony() }
            "adcolony/bidding" -> {
                // AdColony is configured before the bidding unit is built and bids, whereas the
                // other AdColony cases configure it after building their agent.
                configureAdColony()
                // The app, SSP and publisher ids come from -DappId, -DsspId and -DpublisherId,
                // each an empty string when absent. The leading 1 is passed through unchanged.
                val unit = AdColonyBiddingUnit(1, info, placement, System.getProperty("appId", ""),
                    System.getProperty("sspId", ""), System.getProperty("publisherId", ""))
                // A failed bid makes `bid` return null after printing the error, and the elvis
                // `return` then ends run with no ad request.
                bid(unit, AdSize.BANNER) ?: return
            }
            "promo/banner" -> CrossPromoBannerAgent(placement, info)
            "admob/banner" -> AdMobBannerAgent(placement, false)
            "admob/native" -> AdMobNativeBannerAgent(placement)
            "admob/interstitial" -> AdMobInterstitialAgent(placement)
            "admob/rewarded" -> AdMobRewardedAgent(placement)
            "bigo/native" -> BigoNativeBannerAgent(placement)
            "bigo/rewarded" -> BigoRewardedAgent(placement)
            "chartboost/banner" -> ChartboostBannerAgent(placement, null)
            "chartboost/interstitial" -> ChartboostInterstitialAgent(placement, null)
            "chartboost/rewarded" -> ChartboostRewardedAgent(placement, null)
            "dtexchange/init" -> {
                // Unlike the DT Exchange banner and rewarded cases, which build their agent first
                // and initialize in `also`, this case only initializes.
                initialize(DTExchangeAdapter(), info)
                return
            }
            "dtexchange/banner" -> DTExchangeBannerAgent(placement, null).also { initialize(DTExchangeAdapter(), info) }
            "dtexchange/rewarded" -> DTExchangeRewardedAgent(placement, null).also { initialize(DTExchangeAdapter(), info) }
            "hyprmx/init" -> {
                initialize(HyprMXAdapter(), info)
                return
            }
            "smaato/init" -> {
                initialize(SmaatoAdapter(), info)
                return
            }
            "ironsource/banner" -> LevelPlayBannerAgent(placement)
            "ironsource/interstitial" -> LevelPlayInterstitialAgent(placement)
            "ironsource/rewarded" -> LevelPlayRewardedAgent(placement)
            "ironsource/demand-banner" -> DemandOnlyBannerAdapter.createAgent(placement)
            "ironsource/demand-interstitial" -> InterstitialAdapter.createAgent(placement)
            "ironsource/demand-rewarded" -> RewardedAdapter.createAgent(placement)
            "kidoz/banner" -> KidozBannerAgent()
            "kidoz/interstitial" -> KidozInterstitialAgent()
            "kidoz/rewarded" -> KidozRewardedAgent()
            "mintegral/banner" -> MintegralBannerAgent(mintegralIds(placement), BannerSize(320, 50))
            "mintegral/interstitial" -> MintegralInterstitialAgent(mintegralIds(placement))
            "mintegral/native" -> MintegralNativeBannerAgent(mintegralIds(placement))
            "unity/banner" -> UnityBannerAgent(placement)
            "unity/interstitial", "unity/rewarded" -> UnityAdsAgent(placement)
            "vungle/banner" -> vungleBid(1, placement, info) ?: return
            "vungle/native" -> vungleBid(1 or 8, placement, info) ?: return
            "vungle/interstitial" -> vungleBid(2, placement, info) ?: return
            "vungle/rewarded" -> vungleBid(4, placement, info) ?: return
            else -> throw IllegalArgumentException("No example for $network/$format")
        }
        // The wait ends as soon as the status leaves STATUS_NONE, whether that is a load or a
        // failure. `waitUntil` returns silently after 30 seconds, so the code continues either
        // way.
        agent.requestAd()
        waitUntil { agent.status != MediationAgent.STATUS_NONE }

        // An agent that did not cache an ad skips straight to printing the logs.
        if (agent.isAdCached) {
            // A banner's view is attached to a fresh FrameLayout set as the activity's content,
            // then `create`, `impressionComplete` and a simulated click run in that order. For the
            // cross-promo agent the impression spends one cached hit and the click starts the
            // activity reported further down. `view!!` throws if the agent built no view.
            if (agent is MediationBannerAgent) {
                val container = FrameLayout(activity)
                activity.setContentView(container)
                container.addView(agent.view)
                agent.create()
                agent.impressionComplete()
                agent.view!!.performClick()
            } else {
                // A full-screen ad is shown in the example's activity, and the wait lasts until
                // the agent reports STATUS_CLOSED or 30 seconds pass.
                agent.showAd(activity)
                waitUntil { agent.status == MediationAgent.STATUS_CLOSED }
            }
        }
        // The condition is never true, so this just keeps the looper running for one second of
        // real time. That lets late callbacks and log lines arrive. Each pass sleeps 50 ms, giving
        // roughly 20 passes that each idle the looper clock by 100 ms.
        waitUntil(1_000) { false }
        // ShadowLog holds every line logged during the run, and only those tagged "CAS" or
        // "CASTargetAds" are printed.
        for (line in ShadowLog.getLogs()) {
            if (line.tag == "CAS" || line.tag == "CASTargetAds") println("${line.tag}: ${line.msg}")
        }
        // This is the intent from a click, such as a store or link page opened by the cross-promo
        // banner. Nothing prints when no activity was started.
        shadowOf(activity).nextStartedActivity?.let { println("Started: $it ${it.data}") }
    }

    /**
     * Initializes the adapter as the host does, with the app id from -DappId or the settings, and
     * prints the result.
     */
    private fun <T : MediationAdapter> initialize(adapter: T, info: MediationInfo): T {
        // The app id is set before `prepareSettings`, and it is an empty string when -DappId is
        // absent.
        adapter.appID = System.getProperty("appId", "")
        adapter.prepareSettings(info)
        // `verifyError` is read after the settings are prepared, and a non-empty message aborts
        // with IllegalArgumentException. The message lambda runs only in that case, so `error` is
        // not null there. A null or "" error passes.
        val error = adapter.verifyError
        require(error.isNullOrEmpty()) { error!! }
        // `initMain` starts initialization, and the wait ends on success, on a reported error, or
        // after 30 seconds. In the last case the printed line shows false and no error.
        adapter.initMain()
        waitUntil { adapter.isInitialized || adapter.initializationError != null }
        println("${adapter.network} initialized: ${adapter.isInitialized} ${adapter.initializationError ?: ""}")
        return adapter
    }

    /** Mintegral's ids from a "placementId,unitId,bidToken" placement. */
    private fun mintegralIds(placement: String): MBridgeIds {
        // For example, "p1,u1,tok" gives p1, u1 and tok. Parts past the third are ignored, and
        // fewer than three make the destructuring throw IndexOutOfBoundsException.
        val (placementId, unitId, bidToken) = placement.split(',')
        return MBridgeIds(placementId, unitId, bidToken)
    }

    /**
     * Posts the unit's bid request, as the host's auction does, and creates the agent for the won
     * markup; prints the result, and returns null when the bid failed.
     */
    private fun bid(unit: BiddingUnit, size: AdSize): MediationAgent? {
        // The request is built from the shared context and the given size. The result is printed
        // even when the 30-second wait expired before the unit finished.
        unit.bid(BidRequest(ContextService.getShared().context, size, 0.0))
        waitUntil { unit.isFinished }
        println("${unit.network} bid: ${unit.error ?: "won at ${unit.price}"}")
        // The agent comes only from `initAgent()` on a bid without an error, so it is whatever the
        // unit creates for its won markup.
        return if (unit.error == null) unit.initAgent() else null
    }

    /** Configures AdColony with -DappId, as the host's AdColony adapter would. */
    private fun configureAdColony() {
        // `configure` returns whether AdColony accepted the options. A false result is only
        // printed, and the caller goes on to request anyway.
        val configured = AdColony.configure(ContextService.getShared().context, AdColonyAppOptions(),
            System.getProperty("appId", ""))
        println("AdColony configured: $configured")
    }

    /** Initializes Vungle with -DappId, then bids with -DpublisherId and -DendpointId. */
    private fun vungleBid(type: Int, placement: String, info: MediationInfo): MediationAgent? {
        // One app id feeds both the SDK initialization and the bidding unit.
        val appId = System.getProperty("appId", "")
        // The listener only prints. The bid below does not depend on which callback fired.
        VungleAds.init(ContextService.getShared().context, appId, object : VungleAds.InitializationListener {
            override fun onSuccess() = println("Vungle initialized")

            override fun onError(error: VungleError) = println("Vungle initialization failed: ${error.message}")
        })
        // The wait lasts at most one second, and bidding proceeds even if `isInitialized()` is
        // still false.
        waitUntil(1_000) { VungleAds.isInitialized() }
        // `type` arrives unchanged from the `when` cases, for example 1 or 8, which is 9, for the
        // native case.
        val unit = VungleBiddingUnit(type, info, placement, appId, System.getProperty("publisherId", ""),
            System.getProperty("endpointId", ""))
        return bid(unit, AdSize.BANNER)
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    private fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        // The deadline uses the wall clock, while `idleFor` advances the main looper's own clock
        // by 100 ms per pass, running the tasks due by then. The condition is checked only after
        // an idle pass. A timeout returns without error, so callers must check state themselves.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
    }
}
