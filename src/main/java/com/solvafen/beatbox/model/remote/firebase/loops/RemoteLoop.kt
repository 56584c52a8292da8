/*
 * Holds a loop's id, name and url; @Keep spares the fields from shrinking.
 */
package com.solvafen.beatbox.model.remote.firebase.loops

import androidx.annotation.Keep

@Keep
data class RemoteLoop(
    var _id: String? = null,
    var name: String? = null,
    var url: String? = null
)
