package app.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.synolix.weather.LocationDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class LocationDaoMaster extends AbstractDaoMaster {
    /**
     * LocationUpgradeHelper.onUpgrade drops and recreates all tables, so stored rows do not survive it.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LocationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LocationDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens the database at SCHEMA_VERSION and builds every table in onCreate(db).
     */
    public static abstract class LocationCreateHelper extends DatabaseOpenHelper {

        public LocationCreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }


        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    public static class LocationUpgradeHelper extends LocationCreateHelper {

        public LocationUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped first and then rebuilt through onCreate(db), so the result matches a
            // fresh install and all previous rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public LocationDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public LocationDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LocationDao.class);
    }

    public LocationDaoSession newSession() {
        return new LocationDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public LocationDaoSession newSession(IdentityScopeType type) {
        return new LocationDaoSession(db, type, daoConfigMap);
    }

}
