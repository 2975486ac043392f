package app.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.synolix.weather.LocationDao;

import d.b.b.h.f;
import d.b.b.i.d_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class LocationDaoMaster extends d.b.b.b_2 {
    /**
     * LocationUpgradeHelper.c drops and recreates all tables, so stored rows do not survive it.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(d.b.b.h.a_2 db, boolean ifNotExists) {
        LocationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(d.b.b.h.a_2 db, boolean ifExists) {
        LocationDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens the database at SCHEMA_VERSION and builds every table in a(db).
     */
    public static abstract class LocationCreateHelper extends d.b.b.h.b_2 {

        public LocationCreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }


        @Override
        public void a(d.b.b.h.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    public static class LocationUpgradeHelper extends LocationCreateHelper {

        public LocationUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void c(d.b.b.h.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first and then rebuilt through a(db), so the result matches a
            // fresh install and all previous rows are lost.
            dropAllTables(db, true);
            a(db);
        }
    }

    public LocationDaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public LocationDaoMaster(d.b.b.h.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(LocationDao.class);
    }

    public LocationDaoSession newSession() {
        return new LocationDaoSession(a_5, d_2.Session, b);
    }

}
