/*
 * Maps Location objects to rows of the LOCATION table for greenDAO and back. The fourteen columns
 * keep one fixed order everywhere: the Properties ordinals 0 to 13, the CREATE TABLE statement,
 * the bind parameters 1 to 14 and the cursor offsets 0 to 13 all line up, so adding or moving a
 * field means changing every one of them together. Writes go through the two bindValues methods
 * and reads through readKey and the two readEntity methods. An insert hands the new row id back to
 * the entity through updateKeyAfterInsert. Every field but the id is stored as text, latitude and
 * longitude included.
 */
package com.synolix.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.synolix.weather.sky.Location;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCATION", in greenDAO's generated form: one column per field of Location, the
 * id as the "_id" primary key.
 */
public class LocationDao extends AbstractDao<Location, Long> {

    /**
     * Name of the table as greenDAO uses it; createTable and dropTable spell it out literally, so
     * a rename has to change all three.
     */
    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the same number readEntity adds to offset;
         * only Id is marked as primary key, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Location_id = new Property(1, String.class, "location_id", false, "LOCATION_ID");
        public final static Property Location_name_en = new Property(2, String.class, "location_name_en", false, "LOCATION_NAME_EN");
        public final static Property Location_name = new Property(3, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Country_code = new Property(4, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Country_en = new Property(5, String.class, "country_en", false, "COUNTRY_EN");
        public final static Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property Adm1_en = new Property(7, String.class, "adm1_en", false, "ADM1_EN");
        public final static Property Adm1 = new Property(8, String.class, "adm1", false, "ADM1");
        public final static Property Adm2_en = new Property(9, String.class, "adm2_en", false, "ADM2_EN");
        public final static Property Adm2 = new Property(10, String.class, "adm2", false, "ADM2");
        /**
         * Coordinates are stored as strings, so a query that orders or compares on them compares
         * text, not numbers: '10.5' sorts before '9.2'.
         */
        public final static Property Latitude = new Property(11, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(12, String.class, "longitude", false, "LONGITUDE");
        public final static Property Ad_code = new Property(13, String.class, "ad_code", false, "AD_CODE");
    }

    public LocationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, which is what lets an insert
        // without an id get a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCATION_ID\" TEXT," + // 1: location_id
                "\"LOCATION_NAME_EN\" TEXT," + // 2: location_name_en
                "\"LOCATION_NAME\" TEXT," + // 3: location_name
                "\"COUNTRY_CODE\" TEXT," + // 4: country_code
                "\"COUNTRY_EN\" TEXT," + // 5: country_en
                "\"COUNTRY\" TEXT," + // 6: country
                "\"ADM1_EN\" TEXT," + // 7: adm1_en
                "\"ADM1\" TEXT," + // 8: adm1
                "\"ADM2_EN\" TEXT," + // 9: adm2_en
                "\"ADM2\" TEXT," + // 10: adm2
                "\"LATITUDE\" TEXT," + // 11: latitude
                "\"LONGITUDE\" TEXT," + // 12: longitude
                "\"AD_CODE\" TEXT);"); // 13: ad_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        // Each null field is skipped rather than bound, so clearing first is what turns it into
        // SQL NULL instead of leaving the previous entity's value in a reused statement.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite picks the next rowid; an id that is set is written as
        // it is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind positions are one-based, one past the Property ordinal: location_id is ordinal 1
        // and parameter 2.
        String location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindString(2, location_id);
        }

        String location_name_en = entity.getLocation_name_en();
        if (location_name_en != null) {
            stmt.bindString(3, location_name_en);
        }

        String location_name = entity.getLocation_name();
        if (location_name != null) {
            stmt.bindString(4, location_name);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }

        String country_en = entity.getCountry_en();
        if (country_en != null) {
            stmt.bindString(6, country_en);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }

        String adm1_en = entity.getAdm1_en();
        if (adm1_en != null) {
            stmt.bindString(8, adm1_en);
        }

        String adm1 = entity.getAdm1();
        if (adm1 != null) {
            stmt.bindString(9, adm1);
        }

        String adm2_en = entity.getAdm2_en();
        if (adm2_en != null) {
            stmt.bindString(10, adm2_en);
        }

        String adm2 = entity.getAdm2();
        if (adm2 != null) {
            stmt.bindString(11, adm2);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(12, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(13, longitude);
        }

        String ad_code = entity.getAd_code();
        if (ad_code != null) {
            stmt.bindString(14, ad_code);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for the Android SQLiteStatement path; the
     * two must change together or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindString(2, location_id);
        }

        String location_name_en = entity.getLocation_name_en();
        if (location_name_en != null) {
            stmt.bindString(3, location_name_en);
        }

        String location_name = entity.getLocation_name();
        if (location_name != null) {
            stmt.bindString(4, location_name);
        }

        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }

        String country_en = entity.getCountry_en();
        if (country_en != null) {
            stmt.bindString(6, country_en);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }

        String adm1_en = entity.getAdm1_en();
        if (adm1_en != null) {
            stmt.bindString(8, adm1_en);
        }

        String adm1 = entity.getAdm1();
        if (adm1 != null) {
            stmt.bindString(9, adm1);
        }

        String adm2_en = entity.getAdm2_en();
        if (adm2_en != null) {
            stmt.bindString(10, adm2_en);
        }

        String adm2 = entity.getAdm2();
        if (adm2 != null) {
            stmt.bindString(11, adm2);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(12, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(13, longitude);
        }

        String ad_code = entity.getAd_code();
        if (ad_code != null) {
            stmt.bindString(14, ad_code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor row; the key is its first
        // column, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // Builds a new Location from fourteen consecutive columns starting at offset, turning SQL
        // NULL into null: with offset 3, id comes from column 3 and ad_code from column 16.
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // location_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // location_name_en
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country_code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country_en
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // adm1_en
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adm1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // adm2_en
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // adm2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latitude
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // longitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ad_code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Refreshes an existing object in place from the same column layout, overwriting every
        // field, with null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocation_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocation_name_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry_en(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdm1_en(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdm1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdm2_en(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAdm2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLongitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAd_code(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        // The rowid SQLite assigned on insert is stored on the entity and returned as its key, so
        // the caller's object carries its new id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Location entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        // There is no null check here, so a null entity throws NullPointerException; a Location
        // whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to run updates on Location rows, which find their row through the key
        // from getKey.
        return true;
    }

}
