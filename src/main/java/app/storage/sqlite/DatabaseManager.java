/*
 * Process-wide, reference-counted holder for one writable SQLiteDatabase. initialize must run
 * before getInstance, which throws otherwise. The first acquireDatabase opens the database, and
 * the release that brings the count back to zero closes it.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Only the first call takes effect; later calls with another helper are ignored.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }
    
    public synchronized void release() {
        // Each call must pair with an earlier acquireDatabase, because the count is not held at
        // zero and an unpaired release leaves it negative.
        if (--openCount == 0) {  
            database.close();  
        }  
    }
    
    public synchronized SQLiteDatabase acquireDatabase() {
        // Only the first holder opens the database; later holders share the same object until the
        // count falls back to zero.
        if (++openCount == 1) {
            database = helper.getWritableDatabase();
        }  

        return database;
    }
}
