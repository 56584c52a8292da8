/*
 * Holds one beat group mapped from Firestore: display flags, sort order, beats and icon. Every
 * property has a default, which gives the no-argument constructor that Firestore mapping needs.
 */
package com.solvafen.beatbox.model.remote.firebase.beats

import androidx.annotation.Keep

@Keep
data class RemoteBeatGroup(
    var _id: String? = null,
    var name: String? = null,
    var showGroup: Boolean = true,
    var showName: Boolean = false,
    private var isPremium: Boolean = false,
    var order: Int = 0,
    var beats: List<RemoteBeat>? = null,
    var iconUrl: String? = null
) {
    // Accessors named getIsPremium/setIsPremium rather than the Kotlin default isPremium/setPremium
    fun getIsPremium(): Boolean = isPremium

    fun setIsPremium(isPremium: Boolean) {
        this.isPremium = isPremium
    }
}
