package com.velvovik.adapters.promo.views

import android.app.Activity

/**
 * Answers the "com.cleversolutions.ads.CrossPromo" INFO intent, so other apps of the cross-promo
 * can tell that this app is installed.
 */
class CrossPromo : Activity()
