@file:JvmName("AdFrequency")
package com.solvafen.beatbox.ads

// The top-level name the Kotlin callers import; the body is the static method of AdFrequencyKt (Java).
fun shouldShowAd() = AdFrequencyKt.shouldShowAd()
