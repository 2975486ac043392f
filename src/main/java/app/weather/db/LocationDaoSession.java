package app.weather.db;

import com.synolix.weather.LocationDao;
import com.synolix.weather.sky.Location;

import d.b.b.i.d_2;

import java.util.Map;

public class LocationDaoSession extends d.b.b.c_2 {

    public final LocationDao locationDao;
    public final d.b.b.j.a_2 dataConfig;

    public LocationDaoSession(d.b.b.h.a_2 db, d_2 type, Map<Class<? extends d.b.b.a_2<?, ?>>, d.b.b.j.a_2> map) {
        super(db);
        // map must contain LocationDao.class, or get returns null and clone() throws. Each session
        // works on its own clone, not the shared entry.
        dataConfig = map.get(LocationDao.class).clone();
        dataConfig.d(type);
        locationDao = new LocationDao(dataConfig, this);
        a(Location.class, locationDao);
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

}
