/*
 * Gives the app one Room database holding the Response table. getDatabase builds it lazily with
 * double-checked locking and hands out the shared instance, whose responseDao runs the queries.
 */
package com.brilalio.brilalio_tv.cache;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Response.class}, version = 1, exportSchema = false)
public abstract class BrilalioRoomDatabase extends RoomDatabase {

    // volatile lets other threads see the fully built instance once the locked block assigns it.
    private static volatile BrilalioRoomDatabase INSTANCE;

    public abstract ResponseDao responseDao();

    public static BrilalioRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (BrilalioRoomDatabase.class) {
                // Rechecked under the lock, so two threads that both saw null still build only one
                // database.
                if (INSTANCE == null) {
                    // queries run on the main thread in MainActivity and HomeFragment
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            BrilalioRoomDatabase.class, "brilalio_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
