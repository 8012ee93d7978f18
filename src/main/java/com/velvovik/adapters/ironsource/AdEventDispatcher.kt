/*
 * Routes IronSource demand-only callbacks, which carry only a placement id, to the MediationAgent
 * registered under that id. Agents are added by registerAgent and removed by removeAgent, or
 * automatically when a load fails, a show fails or the ad closes. After that, later events for the
 * id find no agent and are dropped.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.concurrent.ConcurrentHashMap

abstract class AdEventDispatcher {

    /**
     * Keyed by each agent's placementId, so at most one agent per id receives events.
     */
    private val agents = ConcurrentHashMap<String, MediationAgent>()

    fun dispatchLoaded(id: String) {
        agents[id]?.onAdLoaded()
    }

    fun dispatchLoadFailed(id: String, error: IronSourceError?) {
        // Removal comes before reporting, so the id is free to register again once the failure is
        // delivered.
        agents.remove(id)?.reportLoadError(error)
    }

    fun dispatchShown(id: String) {
        agents[id]?.onAdShown()
    }

    fun dispatchShowFailed(id: String, error: IronSourceError?) {
        agents.remove(id)?.onAdFailedToShow(Exception(error?.errorMessage))
    }

    fun dispatchRewarded(id: String) {
        agents[id]?.onAdCompleted()
    }

    fun dispatchClicked(id: String) {
        agents[id]?.onAdClicked()
    }

    fun dispatchClosed(id: String) {
        agents.remove(id)?.onAdClosed()
    }

    fun dispatchRevenuePaid(id: String) {
        agents[id]?.onAdRevenuePaid()
    }

    fun removeAgent(agent: MediationAgent): Boolean {
        // The two-argument remove succeeds only while the id still maps to this exact agent, so a
        // stale agent cannot evict a newer one.
        return agents.remove(agent.placementId, agent)
    }

    fun registerAgent(agent: MediationAgent): Boolean {
        if (agents.containsKey(agent.placementId)) {
            // A second agent for a busy id is rejected through its own load-failure callback and
            // never enters the map.
            agent.onAdFailedToLoad(
                "The instance ID is already used",
                0,
                5
            )
            return false
        }
        agents[agent.placementId] = agent
        return true
    }
}
