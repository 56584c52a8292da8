/*
 * Holds a beat category with its ordered groups and beats count. Its defaults allow no-argument
 * construction for Firestore mapping.
 */
package com.solvafen.beatbox.model.remote.firebase.beats

import androidx.annotation.Keep

@Keep
data class RemoteBeatGroupCategory(
    var _id: String? = null,
    var name: String? = null,
    var showCategory: Boolean = true,
    var order: Int = 0,
    var beatsCount: Int = 0,
    var groups: List<RemoteBeatGroup>? = null,
    var iconUrl: String? = null
)
