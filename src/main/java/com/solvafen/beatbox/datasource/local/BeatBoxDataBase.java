/*
 * Defines the Room database behind the local beat, loop, drum package and device file stores, and
 * keeps one shared instance of it. The abstract getters hand out the DAOs, and getInstance builds
 * the database on its first call and returns the same object afterwards.
 */
package com.solvafen.beatbox.datasource.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BeatBoxDataBase extends RoomDatabase {
    public abstract DeviceFileDao getDeviceFileDao();

    public abstract DrumPackageDao getDrumPackageDao();

    public abstract BeatDao getBeatDao();

    public abstract BeatGroupDao getLoopDao();

    private static BeatBoxDataBase instance;

    public static BeatBoxDataBase getInstance(Context context) {
        if (instance == null)
            synchronized (BeatBoxDataBase.class) {
                if (instance == null) {
                    // The file name fixes where the data lives, and allowMainThreadQueries lets
                    // blocking DAO calls such as getAll run on the UI thread.
                    instance = (BeatBoxDataBase) Room.databaseBuilder(context, BeatBoxDataBase.class, "beat_box_data_base")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        return instance;
    }
}
