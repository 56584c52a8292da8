/*
 * Declares the remote operations the app relies on: reading app settings, package previews, a
 * package by id, and the loops and beats libraries, plus signing in with a credential and getting
 * the current user. Each fetch reports its outcome as a RequestResult through its completion
 * argument and also returns an Object, while sign-in reports through a ResultCallback.
 */
package com.solvafen.beatbox.datasource.remote;

import com.google.firebase.auth.s;
import com.solvafen.beatbox.common.RequestResult;
import com.solvafen.beatbox.common.ResultCallback;
import com.solvafen.beatbox.model.remote.firebase.AppSettings;
import com.solvafen.beatbox.model.remote.firebase.beats.BeatsLibraryData;
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackage;
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackagePreviews;
import com.solvafen.beatbox.model.remote.firebase.loops.LoopsLibraryData;

import h.x.d_2;

public interface RemoteDataSource {

    Object fetchPackagePreviews(d_2<? super RequestResult<? extends DrumPadPackagePreviews>> completion);

    Object fetchLoopsLibrary(d_2<? super RequestResult<LoopsLibraryData>> completion);

    void signInWithCredential(com.google.firebase.auth.c_2 authCredential, ResultCallback<s> resultCallback);

    Object fetchAppSettings(d_2<? super RequestResult<? extends AppSettings>> completion);

    s getCurrentUser();

    Object fetchPackage(String packageId, d_2<? super RequestResult<? extends DrumPadPackage>> completion);

    Object fetchBeatsLibrary(d_2<? super RequestResult<BeatsLibraryData>> completion);
}
