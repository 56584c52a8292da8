/*
 * Defines the remote backend that FirebaseRemoteDataSource implements. The suspend fetches return
 * a RequestResult for drum pad package previews, a single package by id, the beats and loops
 * libraries, and app settings. Sign-in reports its outcome through a ResultCallback instead of
 * suspending. The current-user lookup is synchronous and returns null when nobody is signed in.
 */
package com.solvafen.beatbox.datasource.remote

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.solvafen.beatbox.model.remote.firebase.AppSettings
import com.solvafen.beatbox.model.remote.firebase.beats.BeatsLibraryData
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackage
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackagePreviews
import com.solvafen.beatbox.model.remote.firebase.loops.LoopsLibraryData

interface RemoteDataSource {

    suspend fun fetchPackagePreviews(): com.solvafen.beatbox.common.RequestResult<DrumPadPackagePreviews>
    suspend fun fetchPackage(packageId: String): com.solvafen.beatbox.common.RequestResult<DrumPadPackage>
    suspend fun fetchBeatsLibrary(): com.solvafen.beatbox.common.RequestResult<BeatsLibraryData>
    suspend fun fetchLoopsLibrary(): com.solvafen.beatbox.common.RequestResult<LoopsLibraryData>
    suspend fun fetchAppSettings(): com.solvafen.beatbox.common.RequestResult<AppSettings>

    fun signInWithCredential(credential: AuthCredential?,
                             callback: com.solvafen.beatbox.common.ResultCallback<FirebaseUser>?)

    fun getCurrentUser(): FirebaseUser?


}
