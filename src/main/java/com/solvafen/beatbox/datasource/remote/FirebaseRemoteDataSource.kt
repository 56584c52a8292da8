/*
 * Loads app content from Firestore and signs users in through Firebase Auth, behind a lazily
 * created singleton. Each fetch names a fixed collection and document, or a package id, and hands
 * off to one generic helper. The helper awaits the read, maps the snapshot onto the requested
 * class and wraps it in a RequestResult, so read failures come back as error results instead of
 * exceptions. Sign-in uses a callback rather than suspending, and it stores the user id in
 * DrumPadPrefs before reporting success.
 */
package com.solvafen.beatbox.datasource.remote

import android.util.Log
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.model.remote.firebase.AppSettings
import com.solvafen.beatbox.model.remote.firebase.beats.BeatsLibraryData
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackage
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackagePreviews
import com.solvafen.beatbox.model.remote.firebase.loops.LoopsLibraryData
import kotlinx.coroutines.tasks.await

class FirebaseRemoteDataSource private constructor(): RemoteDataSource {

    companion object{
        private var instance: FirebaseRemoteDataSource? = null

        /**
         * The outer check skips locking once the object exists. The inner check stops two threads
         * that both saw null from each building their own instance.
         */
        fun getInstance(): FirebaseRemoteDataSource?{
            if(instance == null){
                synchronized(FirebaseRemoteDataSource::class.java){
                    if(instance == null) {
                        instance =
                            FirebaseRemoteDataSource()
                    }
                }
            }
            return instance
        }
    }

    private val auth = FirebaseAuth.getInstance()
    private val firestore =
        FirebaseFirestore.getInstance()

    override suspend fun fetchPackagePreviews(): com.solvafen.beatbox.common.RequestResult<DrumPadPackagePreviews> {
        return getFromFireStore("app", "drum_packages", DrumPadPackagePreviews::class.java)
    }

    override suspend fun fetchBeatsLibrary(): com.solvafen.beatbox.common.RequestResult<BeatsLibraryData> {
        return getFromFireStore("app", "libraryBeats", BeatsLibraryData::class.java)
    }

    override suspend fun fetchAppSettings(): com.solvafen.beatbox.common.RequestResult<AppSettings> {
        return getFromFireStore("app", "settings", AppSettings::class.java)
    }

    override fun signInWithCredential(
        credential: AuthCredential?,
        callback: com.solvafen.beatbox.common.ResultCallback<FirebaseUser>?
    ) {
        // A null credential throws here, before any listener is attached. If the task succeeds but
        // currentUser is null, or it fails with no exception, the callback is never called.
        auth.signInWithCredential(credential!!).addOnCompleteListener {
            if (it.isSuccessful) {
                val user = auth.currentUser
                user?.let {
                    DrumPadPrefs.setUserId(user.uid)
                    callback?.onSuccess(user)
                }
            } else {
                if (it.exception != null) {
                    callback?.onError(it.exception!!.message)
                }
            }
        }
    }

    override suspend fun fetchLoopsLibrary(): com.solvafen.beatbox.common.RequestResult<LoopsLibraryData> {
        return getFromFireStore("app", "libraryLoops", LoopsLibraryData::class.java)
    }

    override suspend fun fetchPackage(packageId: String): com.solvafen.beatbox.common.RequestResult<DrumPadPackage> {
        // Unlike the other fetches, the document id comes from the caller, so each package is its
        // own document in drum_packages.
        return getFromFireStore("drum_packages", packageId, DrumPadPackage::class.java)
    }

    /**
     * toObject returns null when the document does not exist, so a success result may carry null.
     * Every exception thrown by the read is logged and turned into an error result carrying its
     * message.
     */
    private suspend fun <T> getFromFireStore(collName: String ,docName: String, dataClass: Class<T>): com.solvafen.beatbox.common.RequestResult<T> {
        return try{
            val snapshot = firestore.collection(collName)
                .document(docName)
                .get().await<DocumentSnapshot>()

            com.solvafen.beatbox.common.RequestResult.success(
                snapshot.toObject(dataClass))
        }
        catch (e: Exception){
            Log.e("errorrequest", e.message.toString())
            com.solvafen.beatbox.common.RequestResult.error(
                e.message
            )
        }
    }

    override fun getCurrentUser(): FirebaseUser? {
        return auth.currentUser
    }
}
