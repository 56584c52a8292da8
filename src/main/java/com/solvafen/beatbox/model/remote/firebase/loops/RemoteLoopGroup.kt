/*
 * Holds one remote loop group: id, name, display flags, premium flag, sort order, nullable loop
 * list and icon URL. Every parameter has a default, so a no-argument constructor exists, and @Keep
 * protects the class from shrinking.
 */
package com.solvafen.beatbox.model.remote.firebase.loops

import androidx.annotation.Keep

@Keep
data class RemoteLoopGroup(
        var _id: String? = null,
        var name: String? = null,
        var showCategory: Boolean = true,
        var showName: Boolean = false,
        private var isPremium: Boolean = false,
        var order: Int = 0,
        var loops: List<RemoteLoop?>? = null,
        var iconUrl: String? = null) {

    fun getIsPremium(): Boolean {
        return isPremium
    }

    fun setIsPremium(isPremium: Boolean) {
        this.isPremium = isPremium
    }

    override fun toString(): String {
        return "RemoteLoopGroup(_id=$_id, name=$name, showCategory=$showCategory, showName=$showName, isPremium=$isPremium, order=$order, loops=$loops, iconUrl=$iconUrl)"
    }
}
