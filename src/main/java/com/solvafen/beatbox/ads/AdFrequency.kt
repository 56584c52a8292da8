@file:JvmName("AdFrequency")
package com.solvafen.beatbox.ads

// The top-level names the Kotlin callers import; the bodies are the static methods of AdFrequencyKt (Java).
fun shouldShowAd() = AdFrequencyKt.shouldShowAd()
fun shouldShowPlayAd() = AdFrequencyKt.shouldShowPlayAd()
