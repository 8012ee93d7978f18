package com.velvovik.adapters.promo

import android.graphics.Bitmap

/**
 * Receives what BannerLoader finds for a cross-promo banner: the content to show, or a failure
 * code that SdkConfig.reportFailure understands.
 */
interface BannerAdapter {
    /**
     * The message may be null.
     */
    fun onAdFailed(code: Int, message: String?)

    fun onContentLoaded(title: String, icon: Bitmap?, promo: Bitmap?)

    /**
     * A warning is not a failure; loading continues.
     */
    fun warning(message: String)

    fun log(message: String, isError: Boolean)
}
