package com.solvafen.beatbox.repository;

import android.content.Context;

import com.solvafen.beatbox.datasource.local.RoomLocalDataSource;
import com.solvafen.beatbox.datasource.remote.FirebaseRemoteDataSource;

/** Hands out the app's one repository of each kind over its data sources (Firestore documents, the Room cache). */
public final class RepositoryProvider {

    private RepositoryProvider() {
    }

    public static BeatBoxRepository provideBeatBoxRepository(Context context) {
        return BeatBoxRepository.getInstance(FirebaseRemoteDataSource.Companion.getInstance(),
                RoomLocalDataSource.Companion.getInstance(context.getApplicationContext()));
    }

    public static AudioRepository provideAudioRepository(Context context) {
        return AudioRepository.obtain(context.getApplicationContext());
    }
}
