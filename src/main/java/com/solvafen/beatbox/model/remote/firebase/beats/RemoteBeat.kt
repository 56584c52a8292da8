package com.solvafen.beatbox.model.remote.firebase.beats

import androidx.annotation.Keep

@Keep
data class RemoteBeat(
    var _id: String? = null,
    var name: String? = null,
    var url: String? = null
)
