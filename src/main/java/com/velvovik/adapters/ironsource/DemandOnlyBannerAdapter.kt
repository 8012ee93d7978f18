/*
 * Loads IronSource demand-only banners per placement and relays their listener callbacks to agents
 * through the shared dispatcher map. createAgent returns a private agent whose requestAd registers
 * itself, builds a layout sized from sizeId and starts the load. After that, load, failure and
 * click events reach it by id. A banner being shown is forwarded as revenue paid rather than as
 * shown, and leaving the application is ignored.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

object DemandOnlyBannerAdapter : AdEventDispatcher(), ISDemandOnlyBannerListener {

    fun createAgent(id: String): MediationAgent {
        return DemandOnlyBannerAgent(id)
    }

    override fun onBannerAdLoaded(id: String) {
        dispatchLoaded(id)
    }

    override fun onBannerAdLoadFailed(id: String, error: IronSourceError?) {
        dispatchLoadFailed(id, error)
    }

    override fun onBannerAdShown(id: String) {
        dispatchRevenuePaid(id)
    }

    override fun onBannerAdClicked(id: String) {
        dispatchClicked(id)
    }

    override fun onBannerAdLeftApplication(id: String) {
    }

    private class DemandOnlyBannerAgent(id: String) : MediationBannerAgent(id) {

        private var layout: ISDemandOnlyBannerLayout? = null

        init {
            setWaitForPayments(true)
        }

        override fun requestAd() {
            // If registration fails, registerAgent has already reported the failure, so no layout
            // is created.
            if (registerAgent(this)) {
                val context = findActivity()

                val layout = IronSource.createBannerForDemandOnly(context, toBannerSize())
                // The layout listens through the adapter object, not the agent, so callbacks are
                // resolved by placement id.
                layout.layoutParams = createLayoutParams()
                layout.setBannerDemandOnlyListener(DemandOnlyBannerAdapter)
                IronSource.loadISDemandOnlyBanner(context, layout, placementId)
                // The layout is stored only after the load call, so getView returns null until
                // then.
                setLayout(layout)
            }
        }

        override fun getView(): ISDemandOnlyBannerLayout? {
            return layout
        }

        fun setLayout(layout: ISDemandOnlyBannerLayout?) {
            this.layout = layout
        }

        override fun impressionComplete() {
            // After an impression the banner is torn down, and the agent is then reported through
            // the load-failure path with the message "Impression done".
            destroyBanner()
            onAdFailedToLoad("Impression done", 1001, 0)
        }

        override fun disposeAd() {
            super.disposeAd()
            destroyBanner()
            // The layout is cleared only after destroyBanner, because destroyBanner reads it.
            setLayout(null)
        }

        @Suppress("DEPRECATION")
        private fun destroyBanner() {
            layout?.let {
                // removeAgent runs first, so the agent is always unregistered. The SDK banner is
                // destroyed only if this agent was still the registered one, the layout has a
                // view, and it is not already destroyed.
                if (removeAgent(this) && it.bannerView != null && !it.isDestroyed)
                    IronSource.destroyISDemandOnlyBanner(placementId)
            }
        }
    }
}
