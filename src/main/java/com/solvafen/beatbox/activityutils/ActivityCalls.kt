/*
 * Each function forwards its arguments unchanged to the matching ActivityExtensionsKt method and
 * returns its result, while @file:JvmName publishes the set to Java as static members of
 * ActivityCalls.
 */
@file:JvmName("ActivityCalls")
package com.solvafen.beatbox.activityutils

import android.app.Activity

// The top-level names the Kotlin callers import; the bodies are the static methods of ActivityExtensionsKt (Java).
fun ensureStoragePermission(activity: Activity) = ActivityExtensionsKt.grantStoragePermission(activity)
/**
 * The extension form passes its receiver to the plain function; its own JVM name is needed because
 * both would otherwise compile to the same static ensureStoragePermission(Activity).
 */
@JvmName("ensureStoragePermissionOf") fun Activity.ensureStoragePermission() = ensureStoragePermission(this)
fun openSubscriptionActivity(activity: Activity, requestCode: Int) = ActivityExtensionsKt.openSubscriptionActivity(activity, requestCode)
fun hideKeyboard(activity: Activity) = ActivityExtensionsKt.hideKeyboard(activity)
fun openConverter(activity: Activity, sourcePath: String, outputName: String, analyticsMessage: String) =
    ActivityExtensionsKt.openConverter(activity, sourcePath, outputName, analyticsMessage)
fun openQuickVideoExporter(activity: Activity, sourcePath: String, analyticsMessage: String) =
    ActivityExtensionsKt.openQuickVideoExporter(activity, sourcePath, analyticsMessage)
