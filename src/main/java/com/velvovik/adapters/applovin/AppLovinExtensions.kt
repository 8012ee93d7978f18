/*
 * Holds process-wide state shared by the AppLovin code and changes settings inside the SDK.
 * adUnitIds is one top-level list returned by getAdUnitIds, so ids added anywhere are seen by
 * initMain. configureSdk looks up internal property keys in a map read by reflection and writes
 * one of them. reportLoadError turns SDK error codes into mediation load failures.
 */
package com.velvovik.adapters.applovin

import com.applovin.impl.sdk.c.b
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationAgent

private var mraProperty: b<Int>? = null

private val adUnitIds = ArrayList<String>()

@Suppress("UNCHECKED_CAST")
private fun <T> requireProperty(name: String, props: Map<String, Any?>): b<T> {
    // A missing key and a value of another type both throw, which stops configureSdk.
    return (props[name] as? b<T>)
        ?: throw NullPointerException("Internal AppLovin property with key [$name] not found.")
}

fun getAdUnitIds(): MutableList<String> = adUnitIds

fun AppLovinSdk.configureSdk() {
    val map = getInternalProperties()
    mraProperty = requireProperty("mra", map)
    // Keep the mediation debugger from starting on its own
    setSdkProperty(requireProperty<Boolean>("auto_init_mediation_debugger", map), false)
}

private fun <T> AppLovinSdk.setSdkProperty(prop: b<T>, value: T) {
    a().H().a(prop, value)
}

fun MediationAgent.reportLoadError(errorCode: Int) {
    // Mapped codes end in onAdFailedToLoad(code), and the rest report a message with code 0 and
    // return early. For example, -1001 gives 2, 204 gives 3, and 5 reports "UNSPECIFIED_ERROR 5".
    val code = when (errorCode) {
        -1009, -1001 -> 2
        -800 -> {
            onAdFailedToLoad("Invalid response or wrong OS", 0)
            return
        }
        -900 -> 6
        -22 -> {
            onAdFailedToLoad("Not initialized", 0)
            return
        }
        -7 -> 6
        -200, -201, -202 -> {
            onAdFailedToLoad("Device memory may be out of space", 0)
            return
        }
        204 -> 3
        else -> {
            onAdFailedToLoad("UNSPECIFIED_ERROR $errorCode", 0)
            return
        }
    }
    onAdFailedToLoad(code)
}

/** Reads AppLovin's internal static property map through reflection. */
@Suppress("UNCHECKED_CAST")
private fun getInternalProperties(): MutableMap<String, Any?> {
    // The field is static, so get is called with a null receiver.
    val field = b::class.java.getDeclaredField("b").also { it.isAccessible = true }
    val propertiesMap = field.get(null)
    field.isAccessible = false
    return propertiesMap as? MutableMap<String, Any?>
        ?: throw NullPointerException("Internal AppLovin properties field name mismatch")
}
